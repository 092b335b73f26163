/*
 * Simulates a server-side projectile as a point that, each game tick, tests the segment from
 * position to position + velocity against energy shields, then entities, then blocks. A shield hit
 * reflects it; otherwise checkProjectile spends entity and block damage and may cut the segment
 * short at a block. In per-tick mode, tick also moves it and applies drag and gravity. In
 * physics-tick mode, vsPhyTick moves it in substeps and tick only checks hits. A block or shield
 * hit switches it to per-tick mode. Clients follow it through spawn, sync and remove packets.
 */
package net.mellalor.valkyrien_space_war.projectile.base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.HashMap;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;
import net.mellalor.valkyrien_space_war.function.ModDamageTypes;
import net.mellalor.valkyrien_space_war.function.manager.ModResourceManager;
import net.mellalor.valkyrien_space_war.function.raycast.LongRangeRaycaster;
import net.mellalor.valkyrien_space_war.function.terrain.ChunkLoadManager;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.projectile.RemoveProjectilePacket;
import net.mellalor.valkyrien_space_war.network.projectile.SpawnProjectilePacket;
import net.mellalor.valkyrien_space_war.network.projectile.SyncProjectilePacket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;
import org.valkyrienskies.core.impl.config.VSCoreConfig;

public abstract class VSSWProjectile {
    /**
     * Partial break progress is shared by every projectile of a level and keyed by position. An
     * entry stays until its block breaks or its level is unloaded.
     */
    private static final Map<Level, Map<BlockPos, Float>> blockDamageMap = new WeakHashMap<>();


    /**
     * Game ticks the projectile may live. tick compares the counter before incrementing it, so
     * removal comes on the (MAX_LIFETIME + 2)-th call.
     */
    public final int MAX_LIFETIME;
    /* --Level Pool-- */
    protected final Level level;
    //Controls the frequency of bullet position updates
    protected boolean isVsPhyTick;
    /**
     * Physics substeps per game tick, read once from the Valkyrien Skies server config.
     * phyVelocity is velocity split into this many equal parts.
     */
    protected final int physicsTicksPerGameTick;
    private int phyTickCount;

    /* --Initial Properties-- */
    //Launch speed
    protected final float muzzleVelocity;
    //the vertical downward velocity of the projectile (updated per tick)
    protected final float gravity;
    //the deceleration rate in velocity (updated per tick)
    protected final float drag;
    //the projectile’s ability to penetrate blocks, measured in block hardness units
    protected float blockDamage;
    //the projectile’s potential entity damage, measured in HP units
    protected float entityDamage;

    /* --Moving Properties-- */
    //The projectile moving direction vector (used along with velocity to determine the final velocity)
    protected Vec3 direction;
    //The global position of the projectile (Client update interval 0.05s).
    protected Vec3 position;
    //The global velocity of the projectile.
    protected Vec3 velocity;
    //The projectile currently advances by a fixed global motion per VS physics time.
    protected Vec3 phyVelocity;


    /* --ID-- */
    protected final int id;

    /* --Lifetime-- */
    protected int lifetime;

    /* --Misc-- */
    private final int color;
    /**
     * Cleared by remove. Once it is false, checkProjectile skips the block tests after the entity
     * check.
     */
    private boolean isAlive = true;
    protected Entity owner;


    public VSSWProjectile(@NotNull ProjectileProperties properties,
                          @Nullable Entity owner,
                          Level level,
                          boolean isVsPhyTick,
                          Vec3 direction,
                          Vec3 position) {
        this.muzzleVelocity = properties.muzzleVelocity();
        // Floored at 0.01 because tick removes the projectile once blockDamage is at most 0, so a
        // zero or negative property would end it on its first tick.
        this.blockDamage = Math.max(properties.blockDamage(), 0.01f);
        this.entityDamage = properties.entityDamage();
        this.MAX_LIFETIME = properties.maxLifeTime();
        this.color = properties.color();

        // Gravity and drag are scaled by ProjectileUtil's dimension factors; for example, a pair
        // {1.25, 1.25} turns a gravity of 0.04 into 0.05.
        float[] gravDragByDimension = ProjectileUtil.getGravDragByDimension(level.m_46472_());
        this.gravity = properties.gravity() * gravDragByDimension[0];

        float scaledDrag = properties.drag() * gravDragByDimension[1];
        // Drag multiplies velocity each tick (0.98 keeps 98%). A scaled value of zero, as from a
        // zero drag factor, becomes 1, so velocity is kept rather than zeroed.
        this.drag = scaledDrag == 0.0F ? 1.0F : scaledDrag;

        this.owner = owner;
        this.level = level;
        this.isVsPhyTick = isVsPhyTick;
        this.direction = direction;
        this.position = position;
        this.physicsTicksPerGameTick = VSCoreConfig.SERVER.getPt().getPhysicsTicksPerGameTick();
        // Starting the counter at physicsTicksPerGameTick makes the first vsPhyTick apply drag and
        // gravity at once.
        this.phyTickCount = physicsTicksPerGameTick;
        this.velocity = direction.m_82490_(muzzleVelocity);
        // phyVelocity splits velocity evenly across substeps: (0, 0, 12) with 3 substeps gives (0,
        // 0, 4).
        this.phyVelocity = new Vec3(velocity.f_82479_ / physicsTicksPerGameTick, velocity.f_82480_ / physicsTicksPerGameTick, velocity.f_82481_ / physicsTicksPerGameTick);
        this.id = ProjectileManager.generateID();
        lifetime = 0;
    }


    /**
     * Announces the projectile on the Forge event bus and to every player in its level, with its
     * renderer type, position, velocity and color. In physics-tick mode it also runs one tick
     * straight away.
     */
    public void spawn() {
        MinecraftForge.EVENT_BUS.post(new VSSWProjectileEvent.OnSpawn(this));
        ModNetworkHandler.sendToAllPlayers(this.level, new SpawnProjectilePacket(
                this.id,
                getClientRendererType(),
                this.position.m_252839_(),
                this.velocity.m_252839_(),
                this.color));
        if (this.isVsPhyTick) {
            this.tick();
        }
    }

    public boolean isVsPhyTick() {
        return isVsPhyTick;
    }

    public Entity getOwner() {
        return owner;
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }


    public abstract short getClientRendererType();


    public void tick() {
        ServerLevel serverLevel = (ServerLevel) level;
        // Below the level's lower height limit, the projectile is removed without any further
        // checks.
        if (this.position.f_82480_ < this.level.m_141937_()) {
            remove();
            return;
        }
        //judge whether penetrate the block
        Vec3 nextPos = position.m_82549_(velocity);
        // A shield hit has already moved and reflected the projectile, so entity and block checks
        // and the move are skipped for this tick.
        if (!checkEnergyShield(position, nextPos)) {
            nextPos = checkProjectile(serverLevel);
            // In physics-tick mode, position advances in vsPhyTick, so only hits are applied here.
            // Per-tick mode moves to nextPos, which checkProjectile cuts short at a struck block.
            if (!isVsPhyTick) {
                position = new Vec3(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);
                // Drag multiplies before gravity subtracts: velocity (0, 0, 10) with drag 0.99 and
                // gravity 0.05 becomes (0, -0.05, 9.9).
                velocity = velocity.m_82490_(drag).m_82520_(0, -gravity, 0);
            }
        }

        BlockPos currentBP = new BlockPos(Mth.m_14107_(this.position.f_82479_), Mth.m_14107_(this.position.f_82480_), Mth.m_14107_(this.position.f_82481_));

        // Position is sent every tick to players within 128 blocks of the projectile's block.
        ModNetworkHandler.sendToNearbyPlayers(128, level, currentBP, new SyncProjectilePacket(this.id, this.position.m_252839_()));
        double lenSq = velocity.m_7096_() * velocity.m_7096_() + velocity.m_7098_() * velocity.m_7098_() + velocity.m_7094_() * velocity.m_7094_();
        // A squared speed under 0.001 means under about 0.032 blocks per tick. The projectile also
        // goes once either damage budget is spent.
        if (lifetime++ > MAX_LIFETIME || blockDamage <= 0 || entityDamage <= 0f || lenSq < 0.001) {
            remove();
        }
    }

    /**
     * Called once per physics substep. Every physicsTicksPerGameTick calls, it applies drag and
     * gravity and re-splits velocity; each call adds one share, so a full game tick of calls moves
     * the projectile by one velocity.
     */
    public void vsPhyTick() {
        if (phyTickCount == physicsTicksPerGameTick) {
            velocity = velocity.m_82490_(drag).m_82520_(0, -gravity, 0);
            phyVelocity = new Vec3(velocity.f_82479_ / physicsTicksPerGameTick, velocity.f_82480_ / physicsTicksPerGameTick, velocity.f_82481_ / physicsTicksPerGameTick);
            phyTickCount = 0;
        }
        position = position.m_82549_(phyVelocity);
        phyTickCount++;
    }

    public Vec3 getDeltaMovement(){
        return new Vec3(velocity.m_7096_(), velocity.m_7098_(), velocity.m_7094_());
    }

    public void setDeltaMovement(Vec3 deltaMovement){
        this.velocity = new Vec3(deltaMovement.m_7096_(), deltaMovement.m_7098_(), deltaMovement.m_7094_());
    }

    public void setPos(Vec3 pos){
        this.position = new Vec3(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
    }

    public double getX(){
        return this.position.f_82479_;
    }

    public double getY(){
        return this.position.f_82480_;
    }

    public double getZ(){
        return this.position.f_82481_;
    }

    /**
     * Tests the current segment for an entity hit and then a block hit, applying damage. Returns
     * where the projectile should end this tick: nextPos, or the point where the block was struck.
     */
    private Vec3 checkProjectile(ServerLevel serverLevel) {
        Vec3 nextPos = position.m_82549_(velocity);
        BlockPos currentBP = new BlockPos(Mth.m_14107_(this.position.f_82479_), Mth.m_14107_(this.position.f_82480_), Mth.m_14107_(this.position.f_82481_));
        BlockPos nextBP = new BlockPos(Mth.m_14107_(nextPos.f_82479_), Mth.m_14107_(nextPos.f_82480_), Mth.m_14107_(nextPos.f_82481_));

        ChunkSource chunkSource = this.level.m_7726_();

        // An entity anywhere on the segment is damaged, including one lying beyond a block that
        // stops the projectile.
        EntityHitResult nearestEntityHit = findNearestEntityHit(this.level, this.position, nextPos);
        if (nearestEntityHit != null) onHitEntity(nearestEntityHit);
        if (!isAlive)
            return nextPos;
        BlockPos blockPos = LongRangeRaycaster.hasOcclusion(serverLevel, this.position, nextPos);
        // If the chunk holding nextBP (block x and z shifted right by 4) is present in the chunk
        // source, a block clip decides the hit. Before that, ChunkLoadManager is asked to load the
        // raycaster's block chunk when that chunk is absent.
        if (chunkSource.m_5563_(nextBP.m_123341_() >> 4, nextBP.m_123343_() >> 4)) {
            if (blockPos != null && !chunkSource.m_5563_(blockPos.m_123341_() >> 4, blockPos.m_123343_() >> 4)) {
                loadChunk(serverLevel, blockPos);
            }
            BlockHitResult hitResult = this.level.m_45547_(new ClipContext(this.position, nextPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                onHitBlock(hitResult);
                nextPos = hitResult.m_82450_();
            }
        } else if (blockPos != null) {
            loadChunk(serverLevel, blockPos);
            BlockHitResult hitResult = this.level.m_45547_(new ClipContext(this.position, nextPos, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
            if (hitResult.m_6662_() == HitResult.Type.BLOCK) {
                onHitBlock(hitResult);
                nextPos = hitResult.m_82450_();
            } else {
                onHitBlock(blockPos);
            }
        }

        return nextPos;
    }

    /**
     * Collects every energy shield of this level whose sphere the segment meets, and sorts the
     * hits by squared distance from the current position. It then reflects off the nearest hit
     * counted as approaching. Returns true only when such a reflection has moved the projectile to
     * the hit point.
     */
    private boolean checkEnergyShield(Vec3 pos, Vec3 nextPos) {
        ArrayList<ShieldHitResult> hitPoints = new ArrayList<>();
        for (ModConnectorBE be : ModResourceManager.allConnectorBe) {
            // Only shields of this projectile's level: the client's copies share the list in one game.
            if (be.getBeType() == ModConnectorBE.ConnectorType.ENERGY_SHIELD && be.m_58904_() == level) {
                AbstractEnergyShieldBE shield = (AbstractEnergyShieldBE) be;

                Vec3 coordinate = shield.getShieldCenter();
                float finalRange = shield.getRange();

                // A result above 0 means the segment meets the sphere; a result of 1 is what
                // counts as approaching.
                int lineIntersectingSphere = ModMathUtil.checkLineSphereRelation(pos, nextPos, coordinate, finalRange);
                if (lineIntersectingSphere > 0) {

                    Vec3 intersection = ModMathUtil.intersectionCalculator(coordinate, finalRange, pos, this.velocity);

                    boolean isApproaching = lineIntersectingSphere == 1;

                    Vec3 reflectedVelocity = Vec3.f_82478_;
                    if (isApproaching) {
                        Vec3 normal = intersection.m_82546_(coordinate).m_82541_();
                        // Mirror reflection about the sphere normal, v - 2(v·n)n: v = (0, -2, 0)
                        // on normal (0, 1, 0) gives (0, 2, 0).
                        reflectedVelocity = this.velocity.m_82546_(normal.m_82490_(2 * this.velocity.m_82526_(normal)));
                    }

                    hitPoints.add(new ShieldHitResult(shield, intersection, reflectedVelocity, isApproaching));
                }
            }
        }
        // 排序
        hitPoints.sort(Comparator.comparingDouble(entry -> entry.hitPos.m_82557_(this.position)));

        float speed = (float) this.velocity.m_82553_();

        ShieldHitResult firstReflectionPos = null;

        // When the nearest hit is not approaching, that shield only gets genShield with false, and
        // the loop below picks the nearest approaching hit further along.
        if (!hitPoints.isEmpty()) {
            ShieldHitResult shieldHitResult = hitPoints.get(0);
            if (shieldHitResult.isApproaching) {
                firstReflectionPos = shieldHitResult;
            } else {
                shieldHitResult.shieldBe.genShield(shieldHitResult.hitPos, speed,false);
            }
        }

        if (firstReflectionPos == null) {
            for (ShieldHitResult hitPoint : hitPoints) {
                if (hitPoint.isApproaching) {
                    firstReflectionPos = hitPoint;
                    break;
                }
            }
        }

        if (firstReflectionPos != null) {
            // The projectile jumps to the hit point with the reflected velocity and, through
            // onHitEnergyShield, leaves physics-tick mode.
            firstReflectionPos.shieldBe.genShield(firstReflectionPos.hitPos, speed,true);
            this.setPos(firstReflectionPos.hitPos);
            this.setDeltaMovement(firstReflectionPos.reflectedVelocity);
            onHitEnergyShield(firstReflectionPos.hitPos);
            return true;
        }

        return false;
    }

    protected void onHitEnergyShield(Vec3 hitPos) {
        // With physics-tick mode off, tick moves the projectile and applies drag and gravity to
        // the reflected velocity from the next tick on.
        this.isVsPhyTick = false;
    }

    /**
     * 封装存储着色罩的碰撞结果的类
     * @param shieldBe 能量罩的tile entity实例
     * @param hitPos 能量罩和子弹线段的交点
     * @param reflectedVelocity 反射后的速度向量
     * @param isApproaching 是接近还是远离
     */
    private record ShieldHitResult(AbstractEnergyShieldBE shieldBe, Vec3 hitPos, Vec3 reflectedVelocity,
                                   boolean isApproaching) {
    }

    private void loadChunk(ServerLevel serverLevel, BlockPos currentBP, BlockPos nextBP) {
        ChunkPos[] chunkPos = ChunkLoadManager.calculateChunkPath(currentBP.m_123341_(), currentBP.m_123343_(),
                nextBP.m_123341_(), nextBP.m_123343_());
        int count = 0;
        for (ChunkPos chunk : chunkPos) {
            ChunkLoadManager.getManagerForLevel(serverLevel).addOrUpdateChunkPos(
                    chunk.f_45578_, chunk.f_45579_, 0);
            count++;
        }
    }

    /**
     * Requests the chunk holding pos from the level's ChunkLoadManager; for example, block x = 37
     * is chunk x = 2 after shifting right by 4.
     */
    private void loadChunk(ServerLevel serverLevel, BlockPos pos) {
        ChunkLoadManager.getManagerForLevel(serverLevel).addOrUpdateChunkPos(
                pos.m_123341_() >> 4, pos.m_123343_() >> 4, 0);
    }


    /**
     * Damages a living target and reduces the entity budget by the target's health before the hit.
     * For example, 30 damage against 20 health leaves 10; 15 against 20 leaves -5, after which
     * tick removes the projectile.
     */
    protected void onHitEntity(EntityHitResult hitResult) {
        if (entityDamage <= 0) return;
        Entity target = hitResult.m_82443_();
        if (target instanceof LivingEntity livingTarget) {
            Holder<DamageType> damageTypeHolder = level.m_9598_().m_175515_(Registries.f_268580_)
                    .m_246971_(ModDamageTypes.ENERGY_PROJECTILE);
            // The owner is both the direct and the causing entity, and may be null.
            DamageSource damageSource = new DamageSource(damageTypeHolder, owner, owner);

            float healthBefore = livingTarget.m_21223_();
            livingTarget.m_6469_(damageSource, entityDamage);

            livingTarget.f_19802_ = 0;

            entityDamage -= healthBefore;
            // 设置击退
            Vector3f knockbackDirection = new Vector3f(
                    (float) velocity.f_82479_,
                    (float) velocity.f_82480_,
                    (float) velocity.f_82481_
            ).negate();

            // Knockback strength is speed / 60, so a speed of 30 per tick gives 0.5. The negated
            // velocity's x and z give the direction.
            livingTarget.m_147240_(velocity.m_82553_() / 60d, knockbackDirection.x, knockbackDirection.z);
        }
    }

    /**
     * Gathers entities passing the predicate inside the segment's box widened by 1. It then clips
     * the segment against each entity's box widened by 0.3, keeping the one whose entry point is
     * nearest start by squared distance. Returns null when no box is crossed.
     */
    private EntityHitResult findNearestEntityHit(Level level, Vec3 start, Vec3 end) {
        AABB detectionBox = new AABB(start, end).m_82400_(1.0);
        List<Entity> entities = level.m_6249_((Entity) null, detectionBox, candidate -> candidate.m_6084_());
        Entity nearestEntity = null;
        double minDistance = Double.MAX_VALUE;
        for (Entity entity : entities) {
            AABB aabb = entity.m_20191_().m_82400_(0.3d);
            Optional<Vec3> hitPos = aabb.m_82371_(start, end);
            if (hitPos.isPresent()) {
                double dist = start.m_82557_(hitPos.get());
                if (dist < minDistance) {
                    minDistance = dist;
                    nearestEntity = entity;
                }
            }
        }
        return nearestEntity != null ? new EntityHitResult(nearestEntity) : null;
    }


    protected void onHitBlock(BlockHitResult result) {
        onHitBlock(result.m_82425_());
    }

    protected void onHitBlock(BlockPos pos) {
        // Any block contact ends physics-tick mode, even when no block damage is left.
        this.isVsPhyTick = false;
        if (blockDamage <= 0.0f) return;

        BlockState state = level.m_8055_(pos);
        float hardness = state.m_60800_(level, pos);
        if (hardness < 0.0f) {
            // Negative hardness spends the whole budget, so the next check in tick removes the
            // projectile.
            blockDamage = 0.0f;
            return;
        }
        // This is the fraction of the block broken by this hit. Hardness 0 gives an infinite
        // fraction, which breaks the block at once.
        float damageDelta = blockDamage / hardness;

        // 减去方块硬度，再衰减剩余的方块伤害
        blockDamage -= hardness;
        // Example: a budget of 10 on hardness 2 gives a fraction of 5 and leaves (10 - 2) * 0.75 =
        // 6.
        blockDamage *= 0.75f;
        if (tryDamageBlock(pos, state, damageDelta)) {
            // After a break, speed is scaled by 1 - hardness / remaining budget. Hardness 2 with 6
            // left keeps two thirds of the velocity; a ratio of 1 or more gives factor 0 and
            // removes the projectile.
            float hardnessRatio = Math.min(1, hardness / this.blockDamage);
            float velocityFactor = Math.max(Math.min(1, 1 - hardnessRatio), 0.0f);

            if (velocityFactor == 0.0F) this.remove();
            velocity = velocity.m_82490_(velocityFactor);
        }
    }


    /**
     * Adds this hit's fraction to the progress stored for pos in this level. At 1 or more, the
     * break-progress display is cleared, the block is broken and its entry is dropped. Otherwise
     * the display shows stage (int)(total * 10), so 0.35 gives 3, and a sound from the block's
     * sound type plays.
     */
    protected boolean tryDamageBlock(BlockPos pos, BlockState state, float damage) {
        Map<BlockPos, Float> levelDamage = blockDamageMap.computeIfAbsent(level, key -> new HashMap<>());
        float totalDamage = levelDamage.getOrDefault(pos, 0.0f) + damage;
        levelDamage.put(pos, totalDamage);

        if (totalDamage >= 1.0f) {
            // pos.hashCode is the progress id, so every projectile updates one shared display per
            // position.
            level.m_6801_(pos.hashCode(), pos, -1);
            level.m_46961_(pos, true);
            levelDamage.remove(pos);
            return true;
        } else {
            int progress = (int) (totalDamage * 10);
            level.m_6801_(pos.hashCode(), pos, progress);
            level.m_5594_(null, pos, state.m_60827_().m_56775_(),
                    SoundSource.BLOCKS, 1.0f, 1.0f);
            return false;
        }
    }

    public void remove() {
        if (!this.isAlive) {
            MinecraftForge.EVENT_BUS.post(new VSSWProjectileEvent.OnRemove(this));
            ModNetworkHandler.sendToAllPlayers(this.level, new RemoveProjectilePacket(this.id));
        }
        this.isAlive = false;
    }

    public void removeImmediately(){
        // Clearing the flag first makes the remove call post OnRemove and send
        // RemoveProjectilePacket.
        this.isAlive = false;
        remove();
    }

    public Level getLevel() {
        return this.level;
    }

    public int getID() {
        return this.id;
    }

}

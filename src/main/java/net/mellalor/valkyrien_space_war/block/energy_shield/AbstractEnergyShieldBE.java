/*
 * Holds the running state of a shield block: a one-slot item handler, an energy store and the
 * protected radius. Energy goes through a GT capability when GtEnergyContainerProxy provides one,
 * and through an FE storage otherwise. Each tick first runs tasks queued on the previous tick,
 * then scans the level's projectile map in ModResourceManager. A projectile whose next step
 * crosses the sphere around the shield centre is cut short at the surface and queued to be moved
 * onto it with a reflected velocity, and each crossing is sent to nearby players as a shield
 * flash. When autoRange is set and the block is on a ship, the radius follows the ship's size;
 * range, autoRange, colours, inventory and energy are saved through putTag and loadTag.
 */
package net.mellalor.valkyrien_space_war.block.energy_shield;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.base.ModConnectorBE;
import net.mellalor.valkyrien_space_war.block.base.ModGuestBE;
import net.mellalor.valkyrien_space_war.compat.fe.FeStorageCapability;
import net.mellalor.valkyrien_space_war.compat.gregtech.GtEnergyCapability;
import net.mellalor.valkyrien_space_war.compat.gregtech.GtEnergyContainerProxy;
import net.mellalor.valkyrien_space_war.function.manager.ModResourceManager;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.mellalor.valkyrien_space_war.item.handler.LimitedItemStackHandler;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.shield.PacketEnergyShieldData;
import net.mellalor.valkyrien_space_war.sound.ModSounds;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4dc;
import org.joml.Vector3d;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.Ship;

/**
 * Also its own MenuProvider: m_5446_ gives the title and m_7208_ builds an EnergyShieldMenu bound
 * to this block entity.
 */
public class AbstractEnergyShieldBE extends ModGuestBE implements MenuProvider {

    /**
     * Exposed as the ITEM_HANDLER capability, saved under "Inventory", and emptied into the world
     * by drops().
     */
    public final LimitedItemStackHandler itemHandler = new LimitedItemStackHandler(1, 1);
    /**
     * Recreated in onLoad after invalidateCaps has invalidated the previous optional, so a
     * reloaded block entity hands out a fresh one.
     */
    private LazyOptional<IItemHandler> itemOptional = LazyOptional.of(() -> itemHandler);

    public static final ModConnectorBE.ConnectorType type = ModConnectorBE.ConnectorType.ENERGY_SHIELD;
    /**
     * Filled by addClientShield; each entry is a flash to draw, judged alive by
     * ClientShield.isAlive.
     */
    private List<ClientShield> clientShields;
    /**
     * Work queued during shield_check that runs at the start of the next tick. Being a LinkedList
     * keeps the repeated remove(0) cheap.
     */
    private final List<Runnable> scheduledTasks = new LinkedList<>();
    /**
     * range is the radius when autoRange is off or the block is not on a ship. lastRange remembers
     * the radius of the previous scan so that setRange, and its client sync, fires only when the
     * automatic radius actually changes.
     */
    private float range = 10;
    private boolean autoRange = true;
    private float lastRange = 10;
    private int color0;
    private int color1;


    // energy
    private final long energyCapacity;
    /**
     * Copied from the AbstractEnergyShield block at construction. voltageLevel also divides the
     * flash lifetime in genShield.
     */
    private final int voltageLevel;
    public final ResourceLocation texture;
    /**
     * Only one energy backend is in use. When gtEnergyCapability is non-null, reads, changes and
     * saving all go through it; otherwise they go through feStorageCapability. feEnergyHandler
     * stays null until onLoad sets it.
     */
    protected GtEnergyCapability gtEnergyCapability;
    protected FeStorageCapability feStorageCapability;
    protected LazyOptional<IEnergyStorage> feEnergyHandler;


    /**
     * Capacity, voltage level and texture come from the block in pBlockState, so they are zero or
     * the default only when that block is not an AbstractEnergyShield.
     */
    public AbstractEnergyShieldBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.MY_TEST_MACHINE_BE.get(), pPos, pBlockState);
        Block block = pBlockState.m_60734_();
        if (block instanceof AbstractEnergyShield shieldBlock) {
            this.energyCapacity = shieldBlock.getEnergyCapacity();
            this.voltageLevel = shieldBlock.getVoltageLevel();
            this.texture = shieldBlock.getTexture();
        } else {
            this.energyCapacity = 0;
            this.voltageLevel = 0;
            this.texture = new ResourceLocation("textures/block/my_test_machine.png");
        }

        clientShields = new LinkedList<>();
        // Null here means no GT capability; energy then goes through feStorageCapability.
        gtEnergyCapability = GtEnergyContainerProxy.create(this);
        // The FE store gets four times the capacity, capped at Integer.MAX_VALUE. A capacity of
        // 1,000,000 gives 4,000,000, while any capacity above 536,870,911 gives 2,147,483,647. The
        // voltage level and the input amperage of 2 are passed alongside.
        this.feStorageCapability = new FeStorageCapability(this, (int) Math.min(getEnergyCapacity() * 4L, Integer.MAX_VALUE),
                getVoltageLevel(), Math.min(getInputAmperage(), Integer.MAX_VALUE));
    }


    /**
     * Builds new optionals every time the block entity loads, since invalidateCaps has invalidated
     * the ones handed out before.
     */
    @Override
    public void onLoad() {
        super.onLoad();
        this.itemOptional = LazyOptional.of(() -> itemHandler);
        this.feEnergyHandler = LazyOptional.of(() -> feStorageCapability);
    }


    /**
     * Checked in order: items, then the GT energy capability if present, then Forge ENERGY, then
     * the parent. side is not consulted for the first three, so every face gets the same handlers.
     */
    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemOptional.cast();
        }
        if (gtEnergyCapability != null && gtEnergyCapability.isGtEnergyCap(cap)) {
            return gtEnergyCapability.getGtEnergyCapability();
        }
        if (cap == ForgeCapabilities.ENERGY) {
            return feEnergyHandler.cast();
        }
        return super.getCapability(cap, side);
    }


    /**
     * Invalidates every optional that getCapability hands out so holders let go of them; onLoad
     * rebuilds them.
     */
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemOptional.invalidate();
        if (gtEnergyCapability != null) {
            gtEnergyCapability.invalidate();
        }
        feEnergyHandler.invalidate();
    }


    /**
     * Reads from whichever backend is active, so callers see one figure regardless of which store
     * holds the energy.
     */
    public long getEnergyStored() {
        return gtEnergyCapability == null ? feStorageCapability.getGtEnergyStored() : gtEnergyCapability.getEnergyStored();
    }


    /**
     * The delta is passed unchanged to the active backend, and that backend's return value is
     * returned as-is.
     */
    protected long changeEnergy(long l) {
        if (gtEnergyCapability != null) {
            return gtEnergyCapability.changeEnergy(l);
        }
        return feStorageCapability.changeEnergyFromGt(l);
    }


    public long getEnergyCapacity() {
        return energyCapacity;
    }


    public int getVoltageLevel() {
        return voltageLevel;
    }


    /**
     * Fixed at 2; read in the constructor as the FE storage's amperage argument.
     */
    public long getInputAmperage() {
        return 2;
    }


    /**
     * Queued tasks run before the new scan. A projectile whose step was shortened last tick is
     * therefore placed on the surface and given its reflected velocity before it is tested again.
     */
    @Override
    public void tick(Level pLevel, BlockPos pPos, BlockState pState) {
        super.tick(pLevel, pPos, pState);
        while (!scheduledTasks.isEmpty()) {
            scheduledTasks.remove(0).run();
        }
        shield_check(pLevel, pPos, pState);
    }


    /**
     * Finds the shield centre and radius, then tests each tracked projectile's path for the coming
     * tick against that sphere. A positive relation means the path meets the surface, and a value
     * of 1 counts as approaching. Approaching projectiles are slowed so their next step ends on
     * the surface, and a task is queued to snap them there with a mirrored velocity. Every
     * crossing, approaching or not, is passed to genShield.
     */
    public void shield_check(Level pLevel, BlockPos pPos, BlockState pState) {
        // 获取弹道列表引用
        HashMap<Integer, Projectile> projectiles = ModResourceManager.allProjectiles.computeIfAbsent(pLevel, k -> new HashMap<>());
        boolean isOnShip = isOnShip();
        // With no tracked projectiles the radius is not refreshed, so lastRange and the synced
        // range only change while projectiles exist.
        if (!projectiles.isEmpty()) {
            Vec3 coordinate = getShieldCenter();
            // 更新防御范围
            float finalRange;
            // Example: on a ship whose largest extent is 20, getShipShieldRange gives 20/2+2 = 12.
            // setRange syncs that once, and later scans reuse 12 without syncing while it stays
            // the same.
            if (autoRange) {
                finalRange = isOnShip ? getShipShieldRange() : this.range;
                if (lastRange != finalRange) {
                    setRange(finalRange);
                }
            } else {
                finalRange = this.range;
            }
            this.lastRange = finalRange;

            // 遍历所有弹道
            projectiles.forEach((id, projectile) -> {
                // The segment runs from the current position to where one velocity step would
                // lead, which is the path for the coming tick.
                Vec3 v = new Vec3(projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_());
                Vec3 velocity = projectile.m_20184_();
                Vec3 next = v.m_82549_(velocity);
                int lineIntersectingSphere = ModMathUtil.checkLineSphereRelation(v, next, coordinate, finalRange);
                if (lineIntersectingSphere > 0) {
                    //计算出dir上 球体与直线的交点
                    Vec3 intersection = ModMathUtil.intersectionCalculator(coordinate, finalRange, v, velocity);
                    float speed = (float) velocity.m_82553_();
                    boolean isApproaching = lineIntersectingSphere == 1;
                    if (isApproaching) {
                        //计算反弹，粗略从速度为基准计算(本反射计算并不物理，不建议大量使用)
                        Vec3 normal = intersection.m_82546_(coordinate).m_82541_();
                        // Mirrors the velocity about the surface normal with v - 2(v·n)n. Example:
                        // (0,-1,0) hitting the top of the sphere, where n = (0,1,0), becomes
                        // (0,1,0).
                        Vec3 reflectedVelocity = velocity.m_82546_(normal.m_82490_(2 * velocity.m_82526_(normal)));
                        // The current velocity keeps its direction but is rescaled to the distance
                        // to the hit point, so the next step stops exactly on the surface.
                        double length = v.m_82546_(intersection).m_82553_();
                        projectile.m_20256_(velocity.m_82541_().m_82490_(length));

                        final Vec3 tmp = intersection;
                        // Deferred to the next tick so the shortened step is taken first; the task
                        // then places the projectile on the hit point and applies the reflected
                        // velocity.
                        scheduledTasks.add(() -> {
                            projectile.m_146884_(tmp);
                            projectile.m_20256_(reflectedVelocity);
                        });
                    }
                    // 生成护盾，客户端负责渲染
                    genShield(intersection, speed, isApproaching);
                }
            });
        }
    }


    /**
     * Turns the hit point into a unit direction from the shield centre, taken in ship coordinates
     * when on a ship so it stays in the ship's frame. It converts that direction to yaw and pitch
     * and sends them with a lifetime via ModNetworkHandler.sendToNearbyPlayers with 128. A sound
     * is played only for approaching hits.
     */
    public void genShield(Vec3 intersection, float speed, boolean isApproaching) {
        // When f_58857_ is null, nothing is sent or played.
        if (this.f_58857_ == null) {
            return;
        }
        Vec3 coordinate = getShieldCenter();
        float yaw;
        float pitch;
        Vec3 dir;
        if (isOnShip()) {
            Ship ship = getShip();
            Matrix4dc worldToShip = ship.getWorldToShip();
            Vector3d vector3d = worldToShip.transformProject(new Vector3d(intersection.f_82479_, intersection.f_82480_, intersection.f_82481_));
            intersection = new Vec3(vector3d.x, vector3d.y, vector3d.z);
            Vector3d shieldCenter = worldToShip.transformPosition(coordinate.m_7096_(), coordinate.m_7098_(), coordinate.m_7094_(), new Vector3d());
            //规约化到飞船坐标系
            dir = intersection.m_82492_(shieldCenter.x(), shieldCenter.y(), shieldCenter.z()).m_82541_();
        } else {
            dir = intersection.m_82492_(coordinate.m_7096_(), coordinate.m_7098_(), coordinate.m_7094_()).m_82541_();
        }
        // yaw = atan2(-x, z) and pitch = asin(y) of the unit direction. A hit straight along +z
        // gives yaw 0 and pitch 0; a hit directly above gives pitch π/2, about 1.571.
        yaw = (float) Math.atan2(-dir.m_7096_(), dir.m_7094_());
        pitch = (float) Math.asin(dir.m_7098_());
        // Lifetime is speed / voltageLevel * 3, clamped to 12..38. Speed 4 at level 1 gives 12,
        // speed 20 at level 1 gives 60 and is cut to 38, and speed 2 at level 2 gives 3 and is
        // raised to 12. At level 0 the float division is infinite and ends as 38, or NaN at speed
        // 0 and ends as 12.
        int maxLifeTime = (int) (speed / getVoltageLevel() * 3);
        maxLifeTime = Math.max(Math.min(maxLifeTime, 38), 12);
        ModNetworkHandler.sendToNearbyPlayers(128, this.f_58857_, this.m_58899_(), new PacketEnergyShieldData(this.m_58899_(), yaw, pitch, maxLifeTime, isApproaching));
        //生成护盾音效
        float v = speed / 3.0f;
        v = Math.min(Math.max(v, 0.5f), 3f);
        if (isApproaching) {
            f_58857_.m_6263_(null, intersection.f_82479_, intersection.f_82480_, intersection.f_82481_, ModSounds.ENERGY_SHIELD.get(), SoundSource.BLOCKS, v, 1.0f);
        }
    }


    /**
     * Every call pushes the new value out through syncToClient, which is why shield_check calls
     * this only when the automatic radius changes.
     */
    public void setRange(float range) {
        this.range = range;
        syncToClient();
    }


    public float getRange() {
        return range;
    }


    public void setAutoRange(boolean autoRange) {
        this.autoRange = autoRange;
        syncToClient();
    }


    public boolean isAutoRange() {
        return autoRange;
    }


    public void addClientShield(ClientShield clientShield) {
        clientShields.add(clientShield);
    }


    public void addClientShield(float yaw, float pitch, int maxLifeTime, boolean isApproaching) {
        clientShields.add(new ClientShield(yaw, pitch, maxLifeTime, isApproaching));
    }


    /**
     * Returns the live list itself, not a copy, so callers see and can change the same entries.
     */
    public List<ClientShield> getClientShields() {
        return clientShields;
    }


    private boolean isOnShip() {
        return getShip() != null;
    }


    // Calculate The Ship Shield Center BlockPos to world;
    public Vec3 getShieldCenter() {
        // On a ship the centre is the middle of the ship's world-space bounding box, so the sphere
        // surrounds the whole ship rather than this block. Off a ship it is the block's centre,
        // its position plus 0.5 on each axis.
        if (isOnShip()) {
            return getAABBdcCenter(getShip().getWorldAABB());
        }
        return new Vec3(this.f_58858_.m_123341_() + 0.5, this.f_58858_.m_123342_() + 0.5, this.f_58858_.m_123343_() + 0.5);
    }


    // Calculate The Ship Shield Center
    public Vec3 getShieldCenterOnShip() {
        // Same centre, but taken from getClientShip() and mapped into ship coordinates with that
        // ship's world-to-ship transform.
        if (isOnShip()) {
            Vec3 aabBdcCenter = getAABBdcCenter(getClientShip().getWorldAABB());
            Vector3d vector3d = getClientShip().getTransform().getWorldToShip().transformPosition(aabBdcCenter.f_82479_, aabBdcCenter.f_82480_, aabBdcCenter.f_82481_, new Vector3d());
            return new Vec3(vector3d.x, vector3d.y, vector3d.z);
        }
        return new Vec3(this.f_58858_.m_123341_() + 0.5, this.f_58858_.m_123342_() + 0.5, this.f_58858_.m_123343_() + 0.5);
    }


    /**
     * Each axis becomes min + extent/2, so a box from (0,0,0) to (10,4,6) gives (5,2,3).
     */
    private static Vec3 getAABBdcCenter(AABBdc aabb) {
        double width = aabb.maxX() - aabb.minX();
        double len = aabb.maxZ() - aabb.minZ();
        double hight = aabb.maxY() - aabb.minY();
        double centerX = aabb.minX() + width / 2;
        double centerY = aabb.minY() + hight / 2;
        double centerZ = aabb.minZ() + len / 2;
        return new Vec3(centerX, centerY, centerZ);
    }


    // Get the shield range of the ship
    private float getShipShieldRange() {
        // Half the largest of the ship's three extents, plus 2: extents of 30, 10 and 12 give
        // 30/2+2 = 17.
        if (isOnShip()) {
            AABBic shipAABB = getServerShip().getShipAABB();
            //获取长宽高
            double maxSize = Math.max(Math.max(shipAABB.maxX() - shipAABB.minX(), shipAABB.maxZ() - shipAABB.minZ()), shipAABB.maxY() - shipAABB.minY());
            //加上飞船的长宽高到护盾距离
            return (float) (maxSize / 2 + 2);
        }
        return this.range;
    }


    /**
     * Gives the non-negative cosine for a sine value, which fits angles from -π/2 to π/2. A |sin|
     * above 1 yields NaN.
     */
    private static double sin2cos(double sin) {
        return Math.sqrt(1 - sin * sin);
    }


    /**
     * Copies each slot of itemHandler into a temporary SimpleContainer of the same size and hands
     * it to Containers.m_19002_ at this position. Called by the block when it is replaced by a
     * different block.
     */
    public void drops() {
        int count = itemHandler.getSlots();
        SimpleContainer inventory = new SimpleContainer(count);
        for (int i = 0; i < count; i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
    }


    /**
     * Writes the settings and inventory under fixed keys, then lets the active energy backend add
     * its own entries; loadTag reads back the same keys with the same backend split.
     */
    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        tag.m_128350_("Range", range);
        tag.m_128379_("Auto", autoRange);
        tag.m_128405_("Color0", color0);
        tag.m_128405_("Color1", color1);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        if (gtEnergyCapability != null) {
            gtEnergyCapability.putTag(tag);
        } else {
            feStorageCapability.putTag(tag);
        }
    }


    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        this.range = tag.m_128457_("Range");
        this.autoRange = tag.m_128471_("Auto");
        this.color0 = tag.m_128451_("Color0");
        this.color1 = tag.m_128451_("Color1");
        itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
        if (gtEnergyCapability != null) {
            gtEnergyCapability.loadTag(tag);
        } else {
            feStorageCapability.loadTag(tag);
        }
    }


    @Override
    public ModConnectorBE.ConnectorType getBeType() {
        return type;
    }


    @Override
    @NotNull
    public Component m_5446_() {
        return Component.m_237113_("Energy Shield");
    }


    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer) {
        return new EnergyShieldMenu(pContainerId, pPlayerInventory, this);
    }


    /**
     * One flash to render: its direction as yaw and pitch, a lifetime in frames, and a wall-clock
     * start time taken when it is constructed.
     */
    public static class ClientShield {
        private final long startTime;
        public final float yaw;
        public final float pitch;
        public final int maxLifeFrame;
        public final boolean isApproaching;


        public ClientShield(float yaw, float pitch, int maxLifeFrame, boolean isApproaching) {
            this.yaw = yaw;
            this.pitch = pitch;
            this.maxLifeFrame = maxLifeFrame;
            this.isApproaching = isApproaching;
            this.startTime = System.currentTimeMillis();
        }


        public long getStartTime() {
            return startTime;
        }


        /**
         * Elapsed milliseconds are divided by 20 and compared with maxLifeFrame, so one frame
         * counts as 20 ms. A lifetime of 12 lasts 240 ms, and a lifetime of 38 lasts 760 ms.
         */
        public boolean isAlive() {
            return (System.currentTimeMillis() - startTime) / 20 < maxLifeFrame;
        }
    }
}

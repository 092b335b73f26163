// Stand-in for Minecraft: Level, one dimension of the world: blocks, block entities, entities, ticks.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

public class Level implements BlockGetter {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> f_46429_ = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    /**
     * Fixed here for every dimension; Minecraft takes the build range from each dimension's type
     * instead of one pair of constants.
     */
    private static final int MIN_BUILD_HEIGHT = -64;
    private static final int MAX_BUILD_HEIGHT = 320;
    private static final RegistryAccess REGISTRY_ACCESS = new RegistryAccess();

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> states = new ConcurrentHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<Long, LevelChunk> chunks = new ConcurrentHashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, Integer> redstoneSources = new HashMap<>();
    private final List<ScheduledTick> scheduledTicks = new ArrayList<>();
    private final ChunkSource chunkSource;
    private final LevelLightEngine lightEngine;
    private long gameTime;

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
        this.chunkSource = new ChunkSource(this);
        this.lightEngine = new LevelLightEngine(this);
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("minecraft", "dimension")),
                new ResourceLocation("minecraft", name));
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** The server running this level; a plain level has none. */
    public MinecraftServer m_7654_() {
        return null;
    }

    private final net.minecraft.world.item.crafting.RecipeManager recipeManager = new net.minecraft.world.item.crafting.RecipeManager();

    public net.minecraft.world.item.crafting.RecipeManager m_7465_() {
        return recipeManager;
    }

    public RegistryAccess m_9598_() {
        return REGISTRY_ACCESS;
    }

    public long m_46467_() {
        return gameTime;
    }

    public int m_141937_() {
        return MIN_BUILD_HEIGHT;
    }

    public int m_151558_() {
        return MAX_BUILD_HEIGHT;
    }

    public ChunkSource m_7726_() {
        return chunkSource;
    }

    public LevelLightEngine m_5518_() {
        return lightEngine;
    }

    // ---- chunks ----

    /** The chunk at chunk coordinates x, z, made (loaded) on first use. */
    public LevelChunk m_6325_(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.m_45589_(x, z), k -> new LevelChunk(this, new ChunkPos(x, z)));
    }

    public boolean m_7232_(int x, int z) {
        return chunks.containsKey(ChunkPos.m_45589_(x, z));
    }

    public boolean m_46805_(BlockPos pos) {
        return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public boolean m_46749_(BlockPos pos) {
        return m_46805_(pos);
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = states.get(pos);
        // Any unset position, even one outside the build range, gives plain air; Minecraft gives
        // void air outside the build range.
        return s != null ? s : Blocks.f_50016_.m_49966_();
    }

    /**
     * Puts a state at pos. Flag 1 notifies the neighbours. The old block's m_6810_ runs, and a
     * block entity is made for a new entity block.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < MIN_BUILD_HEIGHT || pos.m_123342_() >= MAX_BUILD_HEIGHT) return false;
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        m_6325_(key.m_123341_() >> 4, key.m_123343_() >> 4);
        if (state.m_60795_()) states.remove(key);
        else states.put(key, state);
        // m_6810_ of the old block runs on client levels too, and the new block's own placement
        // hook never runs; Minecraft runs both only on a server level.
        old.m_60734_().m_6810_(old, this, key, state, false);
        if (state.m_155947_()) {
            BlockEntity be = blockEntities.get(key);
            if (be != null && !be.m_58901_() && old.m_60734_() == state.m_60734_()) {
                be.m_155250_(state);
            } else {
                BlockEntity made = ((EntityBlock) state.m_60734_()).m_142194_(key, state);
                if (made != null) addBlockEntity(made);
            }
        }
        // Only bits 1 and 2 of flags are read here; Minecraft also updates the neighbours' shapes
        // whenever bit 16 is clear, which never happens in this stub.
        if ((flags & 1) != 0) m_46672_(key, old.m_60734_());
        if ((flags & 2) != 0) m_7260_(key, old, state, flags);
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /**
     * Breaks the block (leaves air). With drop, a server level drops the block's own item, which
     * is what the mod's block loot tables give (loot tables themselves are not read).
     */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        BlockState old = m_8055_(pos);
        if (old.m_60795_()) return false;
        if (drop && !f_46443_) {
            ItemStack stack = new ItemStack(old.m_60734_());
            if (!stack.m_41619_())
                m_7967_(new ItemEntity(this, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack));
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** Tells clients about a block change; a plain level has no clients. */
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void m_46672_(BlockPos pos, Block changed) {
        // Neighbours are told in Direction.values() order; Minecraft tells them west, east, down,
        // up, north, south.
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState s = m_8055_(n);
            s.m_60734_().m_6861_(s, this, n, changed, pos, false);
        }
    }

    // ---- redstone ----

    /** Stand-in plumbing: an outside redstone source (the launcher's power verb) at pos, 0 removes it. */
    public void setRedstoneSource(BlockPos pos, int power) {
        BlockPos key = pos.m_7949_();
        if (power <= 0) redstoneSources.remove(key);
        else redstoneSources.put(key, Math.min(power, 15));
        m_46672_(key, m_8055_(key).m_60734_());
    }

    /** The strongest signal reaching pos from its six neighbours. */
    public int m_277086_(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            best = Math.max(best, redstoneSources.getOrDefault(n, 0));
            BlockState s = m_8055_(n);
            // Only each neighbour's own m_6378_ signal counts; Minecraft also takes the strong
            // power reaching a neighbour that conducts redstone, so power passed through a solid
            // block does not reach pos here.
            best = Math.max(best, s.m_60734_().m_6378_(s, this, n, d));
            if (best >= 15) return 15;
        }
        return best;
    }

    // ---- block entities ----

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    /** Whether the player may change the block at pos: no spawn protection or world border here. */
    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    /** Forge: the block entity already at pos, never making one. */
    public BlockEntity getExistingBlockEntity(BlockPos pos) {
        return m_7702_(pos);
    }

    private void addBlockEntity(BlockEntity be) {
        BlockPos pos = be.m_58899_();
        BlockEntity old = blockEntities.put(pos, be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        be.m_6339_();
        be.onLoad();
    }

    public void m_46747_(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) be.m_7651_();
    }

    /** A block entity's data changed: its chunk needs saving. */
    public void m_151543_(BlockPos pos) {
        if (m_46805_(pos)) m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4).m_8092_(true);
    }

    // ---- ticks ----

    public void m_186460_(BlockPos pos, Block block, int delay) {
        // Every call adds a tick, so the same block at pos can be ticked more than once in a game
        // tick; Minecraft ignores a tick already scheduled for that block and position.
        scheduledTicks.add(new ScheduledTick(pos.m_7949_(), block, gameTime + delay));
    }

    /**
     * Stand-in plumbing, one game tick of the block side: time advances, due scheduled ticks run
     * (server only) and every block entity's ticker runs.
     */
    public void tickBlocks() {
        gameTime++;
        if (this instanceof ServerLevel server) {
            List<ScheduledTick> due = new ArrayList<>();
            for (Iterator<ScheduledTick> it = scheduledTicks.iterator(); it.hasNext(); ) {
                ScheduledTick t = it.next();
                if (t.time <= gameTime) {
                    due.add(t);
                    it.remove();
                }
            }
            for (ScheduledTick t : due) {
                BlockState s = m_8055_(t.pos);
                if (s.m_60734_() == t.block) t.block.m_213897_(s, server, t.pos, f_46441_);
            }
        }
        for (BlockEntity be : new ArrayList<>(blockEntities.values())) {
            if (be.m_58901_()) continue;
            BlockState s = m_8055_(be.m_58899_());
            if (s.m_60734_() instanceof EntityBlock eb) tick(eb, s, be);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(EntityBlock block, BlockState state, T be) {
        BlockEntityTicker<T> ticker = block.m_142354_(this, state, (net.minecraft.world.level.block.entity.BlockEntityType<T>) be.m_58903_());
        if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
    }

    private record ScheduledTick(BlockPos pos, Block block, long time) {
    }

    /** Stand-in plumbing: every block entity of this level, for drawing. */
    public Collection<BlockEntity> getAllBlockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    // ---- entities ----

    /** Adds the entity, unless a Forge listener cancels its joining. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    /** Stand-in plumbing: takes a removed entity out of the level. */
    public void removeEntity(Entity entity) {
        if (entities.remove(entity.m_19879_(), entity)) MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    /** Stand-in plumbing: every entity of this level, for ticking. */
    public Collection<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values())
            if (type.isInstance(e) && e.m_20191_().m_82381_(box)) out.add(type.cast(e));
        return out;
    }

    public Player m_46003_(UUID id) {
        for (Entity e : entities.values()) if (e instanceof Player p && id.equals(p.m_20148_())) return p;
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    // ---- ray casts ----

    /**
     * The first block face the context's segment crosses: the blocks along it are walked in
     * order and each one's shape (by the context) is clipped; no hit gives a miss at the end.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.from, to = ctx.to;
        double dx = to.f_82479_ - from.f_82479_, dy = to.f_82480_ - from.f_82480_, dz = to.f_82481_ - from.f_82481_;
        int x = (int) Math.floor(from.f_82479_), y = (int) Math.floor(from.f_82480_), z = (int) Math.floor(from.f_82481_);
        int ex = (int) Math.floor(to.f_82479_), ey = (int) Math.floor(to.f_82480_), ez = (int) Math.floor(to.f_82481_);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double tmx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - frac(from.f_82479_) : frac(from.f_82479_));
        double tmy = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - frac(from.f_82480_) : frac(from.f_82480_));
        double tmz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - frac(from.f_82481_) : frac(from.f_82481_));
        while (true) {
            BlockHitResult hit = clipBlock(ctx, new BlockPos(x, y, z));
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tmx > 1 && tmy > 1 && tmz > 1) break;
            if (tmx < tmy && tmx < tmz) { x += sx; tmx += tdx; }
            else if (tmy < tmz) { y += sy; tmy += tdy; }
            else { z += sz; tmz += tdz; }
        }
        Direction back = nearest(-dx, -dy, -dz);
        return BlockHitResult.m_82426_(to, back, new BlockPos(ex, ey, ez));
    }

    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos) {
        BlockState s = m_8055_(pos);
        VoxelShape shape = ctx.shape(s, this, pos);
        Vec3 best = null;
        AABB bestBox = null;
        for (AABB local : shape.m_83299_()) {
            AABB box = local.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            Optional<Vec3> p = box.m_82371_(ctx.from, ctx.to);
            // A segment starting inside the shape hits it where it starts.
            if (p.isEmpty() && box.m_82390_(ctx.from)) p = Optional.of(ctx.from);
            if (p.isPresent() && (best == null || p.get().m_82557_(ctx.from) < best.m_82557_(ctx.from))) {
                best = p.get();
                bestBox = box;
            }
        }
        if (best == null) return null;
        // The inside flag is always false here; Minecraft's shape clip marks a segment that starts
        // inside the shape as inside, with the face set against the direction of travel.
        return new BlockHitResult(best, face(bestBox, best), pos, false);
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    /** The face of the box the point lies on (the closest one). */
    private static Direction face(AABB b, Vec3 p) {
        double[] dist = {p.f_82480_ - b.f_82289_, b.f_82292_ - p.f_82480_, p.f_82481_ - b.f_82290_,
                b.f_82293_ - p.f_82481_, p.f_82479_ - b.f_82288_, b.f_82291_ - p.f_82479_};
        int best = 0;
        for (int i = 1; i < 6; i++) if (Math.abs(dist[i]) < Math.abs(dist[best])) best = i;
        return Direction.m_122376_(best);
    }

    private static Direction nearest(double x, double y, double z) {
        Direction best = Direction.NORTH;
        double bestDot = -Double.MAX_VALUE;
        for (Direction d : Direction.values()) {
            double dot = x * d.m_122429_() + y * d.m_122430_() + z * d.m_122431_();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    // ---- effects: the server sends sounds to its players, the client plays its own; nothing is drawn or heard ----

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_6493_(ParticleOptions particle, boolean force, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** A sound heard only where this level is shown: a client level's own. */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void m_6801_(int breakerId, BlockPos pos, int progress) {
    }

    public void m_247517_(Player player, BlockPos pos, SoundEvent sound, SoundSource source) {
        m_5594_(player, pos, sound, source, 1.0F, 1.0F);
    }

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(player, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }
}

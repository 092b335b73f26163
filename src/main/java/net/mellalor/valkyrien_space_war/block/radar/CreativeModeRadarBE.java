/*
 * Runs a creative-mode radar whose target lists are filled by a background scan rather than on the
 * calling thread. Each getter starts a ScannerThread on BaseRadarBE's shared pool if none is
 * running, queues the entities or ships it wants rechecked, and returns whatever the scanner last
 * published. The scanner loops every 10 ms, filtering candidates by squared distance, sky light
 * and an occlusion raycast, then swaps in a new result set. When its loop ends it clears
 * scannerThread, so the next getter call starts a fresh scanner.
 */
package net.mellalor.valkyrien_space_war.block.radar;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.radar.base.BaseRadarBE;
import net.mellalor.valkyrien_space_war.function.manager.ModResourceManager;
import net.mellalor.valkyrien_space_war.function.raycast.LongRangeRaycaster;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;

public class CreativeModeRadarBE extends BaseRadarBE {
    /**
     * Detection radius in blocks, saved and loaded under "Range" and clamped to MAX_RANGE either
     * way. A scanner copies it when created, so a change reaches only scanners started afterwards.
     */
    private int range = 2048;
    /**
     * The running scanner, or null when none runs; volatile so a getter sees the null written by
     * the scanner's finally block and starts a new one.
     */
    private volatile ScannerThread scannerThread;
    /**
     * Last published union of every entity category scanned; the scanner builds a new set and
     * replaces this reference, never editing a set already published.
     */
    private volatile HashSet<LivingEntity> livingEntityInRange;
    /**
     * Last published ship scan, replaced whole by each ship pass.
     */
    private volatile HashSet<Ship> shipInRange;

    public CreativeModeRadarBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.CREATIVE_MODE_RADAR_BE.get(), pPos, pBlockState);
    }

    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        // Clamping before writing keeps the saved value within MAX_RANGE even if range was raised
        // past it.
        this.range = Math.min(this.range, MAX_RANGE);
        tag.m_128405_("Range", this.range);
    }

    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        // The loaded value is clamped too, but a scanner already running keeps the range it copied
        // at creation.
        this.range = Math.min(tag.m_128451_("Range"), MAX_RANGE);
    }

    private void addNewThread() {
        // The reference is stored before submission so the calling getter can queue work on the
        // new scanner right away.
        scannerThread = new ScannerThread(this);
        threadPool.submit(scannerThread);
    }

    private void setLivingEntityInRange(HashSet<LivingEntity> livingEntityInRange) {
        this.livingEntityInRange = livingEntityInRange;
    }

    private void setShipInRange(HashSet<Ship> shipInRange) {
        this.shipInRange = shipInRange;
    }

    /**
     * Starts the scanner on first use, queues this batch, and returns a new set holding the last
     * published result for the entities of this batch, not a fresh scan of it. Before the first
     * scan it returns the shared EMPTY_ENTITY_SET.
     */
    private HashSet<LivingEntity> getLivingEntitiesInRange(HashSet<LivingEntity> entities) {
        // The volatile field is read once so the null check and the use below see the same
        // scanner.
        ScannerThread scanner = scannerThread;
        if (scanner == null) {
            addNewThread();
            scanner = scannerThread;
        }
        if (scanner != null) {
            scanner.needRefreshEntities(entities);
        }
        if (livingEntityInRange == null) return EMPTY_ENTITY_SET;
        // One result holds every category asked for, so it is narrowed to the entities asked for.
        HashSet<LivingEntity> result = new HashSet<>(livingEntityInRange);
        result.retainAll(entities);
        return result;
    }

    @Override
    public HashSet<Ship> getShips() {
        // Same lazy start as the entity path, but ships need no candidate list: a flag asks for a
        // full rescan of loaded ships.
        ScannerThread scanner = scannerThread;
        if (scanner == null) {
            addNewThread();
            scanner = scannerThread;
        }
        if (scanner != null) {
            scanner.needRefreshShips();
        }
        // The published set itself is returned, not a copy, so every caller shares it until the
        // next ship pass replaces it.
        return shipInRange == null ? EMPTY_SHIP_SET : shipInRange;
    }

    @Override
    public HashSet<LivingEntity> getMonsters() {
        // Monster candidates come from ModResourceManager's per-level map; a level with no entry,
        // or a block entity not yet in a level, yields the shared empty set without starting a
        // scanner.
        if (this.f_58857_ != null) {
            if (ModResourceManager.allMonsters.get(f_58857_) != null) {
                return getLivingEntitiesInRange(ModResourceManager.allMonsters.get(f_58857_));
            } else {
                return EMPTY_ENTITY_SET;
            }
        } else {
            return EMPTY_ENTITY_SET;
        }
    }

    @Override
    public HashSet<LivingEntity> getAnimals() {
        if (this.f_58857_ != null) {
            if (ModResourceManager.allAnimals.get(f_58857_) != null) {
                return getLivingEntitiesInRange(ModResourceManager.allAnimals.get(f_58857_));
            } else {
                return EMPTY_ENTITY_SET;
            }
        } else {
            return EMPTY_ENTITY_SET;
        }
    }

    @Override
    public HashSet<LivingEntity> getPlayers() {
        if (this.f_58857_ != null) {
            if (ModResourceManager.allPlayers.get(f_58857_) != null) {
                HashSet<LivingEntity> livingEntitiesInRange = getLivingEntitiesInRange(ModResourceManager.allPlayers.get(f_58857_));
                // getLivingEntitiesInRange hands back a fresh copy, so filtering it in place
                // leaves the published set untouched; players for which m_5833_ returns true are
                // dropped and non-players stay. On the shared empty set removeIf finds nothing to
                // remove.
                livingEntitiesInRange.removeIf((Object e) -> {
                    if (e instanceof Player p) {
                        return p.m_5833_();
                    } else {
                        return false;
                    }
                });
                return livingEntitiesInRange;
            } else {
                return EMPTY_ENTITY_SET;
            }
        } else {
            return EMPTY_ENTITY_SET;
        }
    }

    @Override
    public HashSet<LivingEntity> getLivingEntities() {
        if (this.f_58857_ != null) {
            if (ModResourceManager.allLivingEntities.get(f_58857_) != null) {
                return getLivingEntitiesInRange(ModResourceManager.allLivingEntities.get(f_58857_));
            } else {
                return EMPTY_ENTITY_SET;
            }
        } else {
            return EMPTY_ENTITY_SET;
        }
    }

    private void removeThread() {
        // Called only from the scanner's finally block; the next getter then sees null and starts
        // a new scanner.
        scannerThread = null;
    }


    /**
     * Owns the scan queue: getters add requests from any thread, and its loop drains them and
     * publishes results back to the block entity.
     */
    private static class ScannerThread implements Runnable {
        private final CreativeModeRadarBE be;
        /**
         * Pending entities; being a set, an entity queued by several getters between passes is
         * scanned once per pass.
         */
        private final CopyOnWriteArraySet<LivingEntity> needRefreshEntities = new CopyOnWriteArraySet<>();
        /**
         * Set by every getShips call and cleared by the loop with getAndSet, so many requests
         * within one pass collapse into a single ship scan.
         */
        private final AtomicBoolean needRefreshShips = new AtomicBoolean(false);
        private final int range;

        public ScannerThread(CreativeModeRadarBE be) {
            this.be = be;
            this.range = be.range;
        }

        public void needRefreshEntities(HashSet<LivingEntity> entities) {
            this.needRefreshEntities.addAll(entities);
        }

        public void needRefreshShips() {
            this.needRefreshShips.set(true);
        }

        @Override
        public void run() {
            try {
                // Loops until interrupted or until the block entity's m_58901_ check turns true,
                // so a queued request waits for the current pass and its 10 ms sleep to finish.
                while (!Thread.currentThread().isInterrupted() && !this.be.m_58901_()) {
                    if (!needRefreshEntities.isEmpty()) {
                        // Copy, then remove only the copied entries, so the scan works on a fixed batch.
                        HashSet<LivingEntity> entities = new HashSet<>(this.needRefreshEntities);
                        this.needRefreshEntities.removeAll(entities);
                        // Only the scanned entities are replaced, so a batch of one category keeps
                        // the others' results. Entities no longer alive are dropped.
                        HashSet<LivingEntity> published = be.livingEntityInRange == null ? new HashSet<>() : new HashSet<>(be.livingEntityInRange);
                        published.removeAll(entities);
                        published.removeIf(entity -> !entity.m_6084_());
                        // Entities found in range are added back; a queued entity now out of range
                        // simply stays removed.
                        published.addAll(getLivingEntitiesInRange(entities));
                        be.setLivingEntityInRange(published);
                    }
                    if (this.needRefreshShips.getAndSet(false)) {
                        be.setShipInRange(getShips());
                    }
                    TimeUnit.MILLISECONDS.sleep(10);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared so the pool thread still reports
                // the interruption.
                Thread.currentThread().interrupt();
            } finally {
                // Runs however the loop ends, including on an unchecked exception, so a dead
                // scanner does not stop a new one from starting.
                be.removeThread();
            }
        }

        /**
         * Keeps candidates that are in range, pass the sky rule and show no occlusion; returns the
         * shared empty set when the level is missing, when m_5776_ is true, or when there are no
         * candidates.
         */
        private HashSet<LivingEntity> getLivingEntitiesInRange(Set<LivingEntity> entities) {
            Level level = be.m_58904_();

            if (level != null && !level.m_5776_()) {
                if (entities == null || entities.isEmpty()) {
                    return EMPTY_ENTITY_SET;
                }

                BlockPos blockPos = be.m_58899_();
                // Block coordinates of the radar; if the radar sits on a ship they are mapped from
                // ship space to world space so distances are measured in the world.
                Vector3d bp = new Vector3d(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_());
                Ship serverShip = be.getServerShip();
                if (serverShip != null) {
                    bp = serverShip.getShipToWorld().transformPosition(bp);
                }
                LevelLightEngine lightEngine = level.m_5518_();
                // Squared range is computed in long because MAX_RANGE squared, 9,000,000,000,000,
                // overflows int; for the default 2048 it is 4,194,304.
                long max_range = (long) this.range * this.range;

                HashSet<LivingEntity> result = new HashSet<>();
                for (LivingEntity entity : entities) {
                    BlockPos ep = entity.m_20097_().m_7494_();
                    // In the overworld only entities that see the sky are detected
                    boolean isCheck = (level.m_46472_() != Level.f_46428_ || lightEngine.m_75814_(LightLayer.SKY).m_7768_(ep) > 0);
                    if (isCheck) {
                        // Differences are truncated toward zero before squaring, so 2000.7 counts
                        // as 2000; an entity 2000 blocks off in x and 400 in y gives 4,000,000 +
                        // 160,000 = 4,160,000, inside range 2048.
                        long x = (long) (bp.x() - ep.m_123341_());
                        long y = (long) (bp.y() - ep.m_123342_());
                        long z = (long) (bp.z() - ep.m_123343_());
                        long dis = x * x + y * y + z * z;
                        if (dis <= max_range) {
                            result.add(entity);
                        }

                    }
                }
                ServerLevel serverLevel = (ServerLevel) level;
                Vec3 finalBp = new Vec3(bp.x(), bp.y(), bp.z());
                // The raycast runs last, only on entities that passed the cheaper distance and
                // light checks, aimed at the point m_146892_ returns; any non-null hasOcclusion
                // result removes the entity.
                result.removeIf((entity) -> LongRangeRaycaster.hasOcclusion(true, serverLevel, finalBp, entity.m_146892_()) != null);
                return result;
            }
            return BaseRadarBE.EMPTY_ENTITY_SET;
        }

        /**
         * Unlike the entity path, this scans every loaded ship rather than a queued list, and
         * applies the sky-light check in every dimension, sampled at the block holding the ship's
         * world position.
         */
        public HashSet<Ship> getShips() {
            Level level = be.m_58904_();
            if (level != null && !level.m_5776_()) {
                HashSet<Ship> result = new HashSet<>();
                QueryableShipData<LoadedServerShip> ships = VsUtil.getLoadedShips((ServerLevel) level);
                if (ships.isEmpty()) {
                    return result;
                }
                BlockPos blockPos = be.m_58899_();
                Vector3d bp = new Vector3d(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_());
                Ship serverShip = be.getServerShip();
                if (serverShip != null) {
                    bp = serverShip.getShipToWorld().transformPosition(bp);
                }
                LevelLightEngine lightEngine = level.m_5518_();
                long max_range = (long) this.range * this.range;
                Vector3d finalBp = bp;
                ships.forEach((Ship ship) -> {
                    Vector3dc posVec = ship.getTransform().getPositionInWorld();
                    // Math.floor rounds down, so x = -0.5 samples block -1.
                    if (lightEngine.m_75814_(LightLayer.SKY).m_7768_(new BlockPos((int) Math.floor(posVec.x()), (int) Math.floor(posVec.y()), (int) Math.floor(posVec.z()))) > 0) {
                        // Same truncated squared-distance test as for entities, measured to the
                        // ship's world position.
                        long x = (long) (finalBp.x() - posVec.x());
                        long y = (long) (finalBp.y() - posVec.y());
                        long z = (long) (finalBp.z() - posVec.z());
                        long dis = x * x + y * y + z * z;
                        if (dis <= max_range) {
                            result.add(ship);
                        }
                    }
                });
                ServerLevel serverLevel = (ServerLevel) level;
                Vec3 bpVec3 = new Vec3(bp.x(), bp.y(), bp.z());
                // Occlusion is tested from the radar to each ship's world position, only after the
                // distance filter has shrunk the list.
                result.removeIf((ship) -> {
                    Vector3dc positionInWorld = ship.getTransform().getPositionInWorld();
                    return LongRangeRaycaster.hasOcclusion(true, serverLevel, bpVec3, new Vec3(positionInWorld.x(), positionInWorld.y(), positionInWorld.z())) != null;
                });
                return result;
            }
            return BaseRadarBE.EMPTY_SHIP_SET;
        }
    }
}

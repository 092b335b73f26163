/*
 * Saves a group of linked Valkyrien Skies ships as a VsswSchematic blueprint, rebuilds such a
 * blueprint in a level, and clears the blocks of ships. Saving collects the starting ship and
 * every ship VsUtil reports as related to it, then writes the schematic. Loading makes two passes
 * over the stored structures. The first pass places each structure's blocks around one target
 * point, assembles a ship from them, and records the ship's chunk shift, ship-space box and
 * block-entity data. The second pass runs once every ship exists: it reapplies that data and
 * registers a tick listener that teleports the main ship and makes each ship non-static.
 */
package net.mellalor.valkyrien_space_war.function.schematic;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.phys.AABB;
import net.mellalor.valkyrien_space_war.ValkyrienSpaceWar;
import net.mellalor.valkyrien_space_war.event.ServerEvent;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.apigame.constraints.VSConstraint;
import org.valkyrienskies.core.impl.game.ShipTeleportDataImpl;
import org.valkyrienskies.core.util.datastructures.DenseBlockPosSet;
import org.valkyrienskies.mod.common.assembly.ShipAssemblyKt;

public class VsswVsManager {

    public static void saveBlueprint(ServerLevel level, ServerShip ship, String name) {
        try {
            VsswSchematic schematic = new VsswSchematic(name);
            HashMap<Long, HashSet<VSConstraint>> allRelatedShips = VsUtil.getAllRelatedShips(level, ship.getId());
            // The starting ship is added first, so it is the main ship that a load moves to the
            // target, and is saved even when nothing is linked to it. The linked ships follow.
            schematic.addShip(level, VsUtil.getLoadedShipById(level, ship.getId()));
            // Dropping the starting id stops the loop below from adding that ship a second time;
            // removing an absent key does nothing.
            allRelatedShips.remove(ship.getId());
            allRelatedShips.forEach((relatedShip,
                                     constraints) -> schematic.addShip(level, VsUtil.getLoadedShipById(level, relatedShip)));

            // On an IOException only the stack trace is printed, and the caller gets no other
            // signal.
            schematic.saveToFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every structure is centered on the same centerPos in the world before assembly, and rot is
     * used only for the main ship's teleport.
     */
    public static void loadBlueprint(ServerLevel level, VsswSchematic schematic, BlockPos centerPos, Quaterniond rot) {
        Map<Long, VsswSchematic.Structure> structures = schematic.getStructures();
        Map<Long, AABB> newAABBs = new HashMap<>();
        Map<Long, deltaOffset> offsets = new HashMap<>();
        Map<Long, Map<BlockPos, CompoundTag>> datas = new HashMap<>();
        Map<Long, ServerShip> newShips = new HashMap<>();
        structures.forEach((id, structure) -> {
            BoundingBox originalBox = structure.getBoundingBox();
            // This is the integer midpoint of the saved box on each axis. Division truncates
            // toward zero, so a span of 0 to 9 gives 4 and a span of -3 to 0 gives -1.
            BlockPos originalCenter = new BlockPos((originalBox.m_162395_() + originalBox.m_162399_()) / 2,
                    (originalBox.m_162396_() + originalBox.m_162400_()) / 2,
                    (originalBox.m_162398_() + originalBox.m_162401_()) / 2);
            BlockPos offset = centerPos.m_121996_(originalCenter);
            // Maps each saved position to its placed position so that a block entity can follow
            // its block. A block entity whose position has no saved state gets no entry and is
            // dropped.
            Map<BlockPos, BlockPos> positionMap = new HashMap<>();
            DenseBlockPosSet blocksToLoad = new DenseBlockPosSet();
            structure.getBlockStates().forEach((pos, state) -> {
                BlockPos newPos = pos.m_121955_(offset);
                positionMap.put(pos, newPos);
                level.m_7731_(newPos, state, 2);
                // States that pass the m_60795_ check are placed in the world but left out of
                // blocksToLoad, so assembly does not take them.
                if (!state.m_60795_()) {
                    blocksToLoad.add(newPos.m_123341_(), newPos.m_123342_(), newPos.m_123343_());
                }
            });
            Map<BlockPos, CompoundTag> tempEntityData = new HashMap<>();
            structure.getBlockEntities().forEach((pos, entityData) -> {
                BlockPos newPos = positionMap.get(pos);
                if (newPos != null) {
                    CompoundTag copy = entityData.m_6426_();
                    copy.m_128405_("x", newPos.m_123341_());
                    copy.m_128405_("y", newPos.m_123342_());
                    copy.m_128405_("z", newPos.m_123343_());
                    tempEntityData.put(newPos, copy);
                }
            });
            level.m_7726_().m_7827_().m_6191_(SectionPos.m_123199_(centerPos), true);

            // The ship stays static until the listener registered in the second pass clears it.
            ServerShip newShip = ShipAssemblyKt.createNewShipWithBlocks(centerPos, blocksToLoad, level);
            newShip.setStatic(true);

            // Chunk offset between the world area and the ship's claimed chunks
            int shipChunkX = newShip.getChunkClaim().getXMiddle();
            int shipChunkZ = newShip.getChunkClaim().getZMiddle();
            int worldChunkX = centerPos.m_123341_() >> 4;
            int worldChunkZ = centerPos.m_123343_() >> 4;
            // Example: centerPos x 100 lies in chunk 6; with a claim middle of chunk 2000, deltaX
            // is 6 - 2000 = -1994.
            int deltaX = worldChunkX - shipChunkX;
            int deltaZ = worldChunkZ - shipChunkZ;
            // The corners are moved into the world by offset and then into the ship's chunks, so
            // newAABBOnShip is the structure's box in ship space.
            BlockPos p1 = calculateShipPosition(new BlockPos(originalBox.m_162395_(),
                            originalBox.m_162396_(),
                            originalBox.m_162398_()).m_121955_(offset),
                    deltaX, deltaZ);
            BlockPos p2 = calculateShipPosition(new BlockPos(originalBox.m_162399_(),
                            originalBox.m_162400_(),
                            originalBox.m_162401_()).m_121955_(offset),
                    deltaX, deltaZ);
            AABB newAABBOnShip = new AABB(p1.m_123341_(), p1.m_123342_(),
                    p1.m_123343_(), p2.m_123341_(),
                    p2.m_123342_(), p2.m_123343_());
            newAABBs.put(id, newAABBOnShip);
            offsets.put(id, new deltaOffset(deltaX, deltaZ));
            datas.put(id, tempEntityData);
            newShips.put(id, newShip);
        });
        // This pass runs only after every structure is assembled, so each onPaste call receives
        // the full newShips and newAABBs maps.
        structures.forEach((id, structure) -> {
            Map<BlockPos, CompoundTag> tempEntityData = datas.get(id);
            ServerShip newShip = newShips.get(id);
            int deltaX = offsets.get(id).deltaX;
            int deltaZ = offsets.get(id).deltaZ;
            tempEntityData.forEach((worldPos, entityData) -> {
                // The data is keyed by world position, so the same chunk shift locates the
                // assembled block entity inside the ship.
                BlockPos posOnShip = calculateShipPosition(worldPos, deltaX, deltaZ);
                LevelChunk shipChunk = level.m_6325_(posOnShip.m_123341_() >> 4,
                        posOnShip.m_123343_() >> 4);
                BlockEntity blockEntity = shipChunk.m_7702_(posOnShip);
                if (blockEntity != null) {
                    try {
                        // onPaste runs before the saved tag is applied to the block entity.
                        if (blockEntity instanceof ICopyableBE be) {
                            be.onPaste(level, newShips, newAABBs, posOnShip,
                                    shipChunk.m_8055_(posOnShip), entityData);
                        }
                        blockEntity.m_142466_(entityData);
                        blockEntity.m_6596_();
                        BlockState state = shipChunk.m_8055_(posOnShip);
                        level.m_7260_(posOnShip, state, state, 3);
                    } catch (Exception e) {
                        ValkyrienSpaceWar.LOGGER.error("Failed to apply block entity data", e);
                    }
                }
            });
            // The listener is registered with 2 for the main ship and 1 for the others. Only the
            // main ship is teleported, to centerPos with rot and zero vectors, and every ship is
            // made non-static.
            ServerEvent.addOnServerTickListener(id == schematic.getMainShipId() ? 2 : 1, () -> {
                if (id == schematic.getMainShipId()) {
                    ShipTeleportDataImpl shipTeleportData = new ShipTeleportDataImpl(
                            new Vector3d(centerPos.m_123341_(),
                                    centerPos.m_123342_(),
                                    centerPos.m_123343_()),
                            rot,
                            new Vector3d(),
                            new Vector3d(),
                            null,
                            null
                    );
                    VsUtil.getShipObjectWorldCore(level).teleportShip(newShip, shipTeleportData);
                }
                newShip.setStatic(false);
            });
        });
    }

    /**
     * Shifts a position by whole chunks and keeps y and the place inside the chunk. Example: x 103
     * with deltaX -1994 is in chunk 6, moves to chunk 2000, and adds local 7, giving 32007. The
     * shift and mask also work for negative x, so -1 keeps local 15.
     */
    private static BlockPos calculateShipPosition(BlockPos worldPos, int deltaX, int deltaZ) {
        int chunkX = (worldPos.m_123341_() >> 4) - deltaX;
        int chunkZ = (worldPos.m_123343_() >> 4) - deltaZ;
        return new BlockPos(
                (chunkX << 4) + (worldPos.m_123341_() & 0xF),
                worldPos.m_123342_(),
                (chunkZ << 4) + (worldPos.m_123343_() & 0xF)
        );
    }

    /**
     * Applies the same shift to fractional positions. Moving by multiples of 16 keeps the place
     * within the chunk, so x 103.5 with deltaX -1994 gives 32007.5, matching the block version.
     */
    public static Vector3d calculateShipPosition(Vector3d worldPos, int deltaX, int deltaZ) {
        double blockOffsetX = deltaX * 16.0;
        double blockOffsetZ = deltaZ * 16.0;
        return new Vector3d(
                worldPos.x - blockOffsetX,
                worldPos.y,
                worldPos.z - blockOffsetZ
        );
    }

    /**
     * Holds each structure's chunk shift, kept from the first pass for use in the second.
     */
    public record deltaOffset(int deltaX, int deltaZ) {
    }

    /**
     * Writes the default state of Blocks.f_50016_ with flag 0 over every position in the ship's
     * AABB. The ship object itself is left alone.
     */
    public static void deleteShip(ServerLevel level, Ship ship) {
        AABBic aabb = ship.getShipAABB();
        for (BlockPos pos : BlockPos.m_121976_(aabb.minX(), aabb.minY(), aabb.minZ(),
                aabb.maxX(), aabb.maxY(), aabb.maxZ())) {
            level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 0);
        }
    }

    public static void deleteShip(ServerLevel level, String shipName) {
        deleteShip(level, getShipByName(level, shipName));
    }

    public static void deleteAllRelatedShips(ServerLevel level, String shipName) {
        Ship shipByName = getShipByName(level, shipName);
        // The extra true is passed through to VsUtil as is. Each id in the result is looked up
        // again as a loaded ship, and its blocks are overwritten.
        HashMap<Long, HashSet<VSConstraint>> allRelatedShips = VsUtil.getAllRelatedShips(level,
                shipByName.getId(), true);
        allRelatedShips.forEach((relatedShip, constraints) -> {
            deleteShip(level, VsUtil.getLoadedShipById(level, relatedShip.longValue()));
        });
    }

    public static Ship getShipByName(ServerLevel level, String shipName) {
        // Returns the first loaded ship whose slug equals shipName, or null when none matches;
        // deleteShip(level, String) passes that null on.
        return VsUtil.getLoadedShips(level).stream().filter(ship -> ship.getSlug().equals(shipName))
                .findFirst().orElse(null);
    }
}

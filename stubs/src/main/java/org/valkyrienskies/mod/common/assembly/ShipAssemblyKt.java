// Stand-in for Valkyrien Skies: ShipAssemblyKt (turns world blocks into a ship).
package org.valkyrienskies.mod.common.assembly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3i;
import org.joml.Vector3ic;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.properties.ChunkClaim;
import org.valkyrienskies.core.impl.game.ships.ShipObjectServer;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.core.util.datastructures.DenseBlockPosSet;

public final class ShipAssemblyKt {
    private ShipAssemblyKt() {
    }

    /**
     * Makes a ship at centerBlock and moves the given blocks (with their block entity data) into
     * its shipyard claim, shifted by whole chunks so centerBlock's chunk lands on the claim's
     * middle chunk; the ship is placed so every block stays where it was in the world.
     */
    public static ServerShip createNewShipWithBlocks(BlockPos centerBlock, DenseBlockPosSet blocks, ServerLevel level) {
        ServerShip ship = VSGameUtilsKt.getShipObjectWorld(level).createNewShipAtBlock(
                new Vector3i(centerBlock.m_123341_(), centerBlock.m_123342_(), centerBlock.m_123343_()),
                true, 1.0, VSGameUtilsKt.getDimensionId(level));
        ChunkClaim claim = ship.getChunkClaim();
        int dx = (claim.getXMiddle() - (centerBlock.m_123341_() >> 4)) << 4;
        int dz = (claim.getZMiddle() - (centerBlock.m_123343_() >> 4)) << 4;
        List<BlockPos> moved = new ArrayList<>();
        for (Vector3ic p : blocks) {
            BlockPos from = new BlockPos(p.x(), p.y(), p.z());
            BlockState state = level.m_8055_(from);
            if (state.m_60795_()) {
                continue;
            }
            BlockEntity blockEntity = level.m_7702_(from);
            CompoundTag data = blockEntity != null ? blockEntity.m_187480_() : null;
            BlockPos to = new BlockPos(p.x() + dx, p.y(), p.z() + dz);
            level.m_7731_(to, state, 2);
            if (data != null) {
                BlockEntity copy = level.m_7702_(to);
                if (copy != null) {
                    data.m_128405_("x", to.m_123341_());
                    data.m_128405_("y", to.m_123342_());
                    data.m_128405_("z", to.m_123343_());
                    copy.m_142466_(data);
                }
            }
            ((ShipObjectServer) ship).setBlock(to.m_123341_(), to.m_123342_(), to.m_123343_(), true);
            moved.add(from);
        }
        for (BlockPos from : moved) {
            level.m_7731_(from, Blocks.f_50016_.m_49966_(), 3);
        }
        return ship;
    }
}

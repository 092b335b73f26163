/*
 * Hook for block entities whose saved tag must be adjusted when a ship is copied into a schematic
 * or pasted back.
 */
package net.mellalor.valkyrien_space_war.function.schematic;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.valkyrienskies.core.api.ships.ServerShip;

public interface ICopyableBE{
    /**
     * VsswSchematic.addShip calls this with the tag it is about to store, so edits made to tag are
     * kept in the schematic.
     */
    void onCopy(ServerLevel level, BlockPos pos, BlockState state, CompoundTag tag);
    void onPaste(ServerLevel level, Map<Long, ServerShip> newShips,Map<Long, AABB> newShipAABBs, BlockPos pos, BlockState state, CompoundTag tag);
}

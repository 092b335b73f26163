// Stand-in for Minecraft: SavedData, data of a world saved as one NBT compound.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public abstract CompoundTag m_7176_(CompoundTag tag);
}

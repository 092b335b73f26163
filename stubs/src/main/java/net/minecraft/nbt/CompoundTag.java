// Stand-in for Minecraft: CompoundTag.
package net.minecraft.nbt;

public class CompoundTag {
}

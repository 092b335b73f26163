// Stand-in for Minecraft: ListTag.
package net.minecraft.nbt;

public class ListTag {
}

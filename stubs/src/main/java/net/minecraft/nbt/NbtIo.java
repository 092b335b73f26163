// Stand-in for Minecraft: NbtIo.
package net.minecraft.nbt;

public class NbtIo {
}

// Stand-in for Minecraft: ChunkPos.
package net.minecraft.world.level;

public class ChunkPos {
}

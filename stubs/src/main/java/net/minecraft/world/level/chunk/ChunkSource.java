// Stand-in for Minecraft: ChunkSource.
package net.minecraft.world.level.chunk;

public class ChunkSource {
}

// Stand-in for Minecraft: ChunkAccess.
package net.minecraft.world.level.chunk;

public class ChunkAccess {
}

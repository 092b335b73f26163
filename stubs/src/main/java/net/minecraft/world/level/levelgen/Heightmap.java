// Stand-in for Minecraft: Heightmap, which blocks count for a column's height.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        /** Blocks that stop movement, and fluids. */
        MOTION_BLOCKING
    }
}

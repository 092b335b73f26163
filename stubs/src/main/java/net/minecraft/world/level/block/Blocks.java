// Stand-in for Minecraft: Blocks.
package net.minecraft.world.level.block;

public class Blocks {
}

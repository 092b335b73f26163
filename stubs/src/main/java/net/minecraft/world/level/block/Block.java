// Stand-in for Minecraft: Block.
package net.minecraft.world.level.block;

public class Block {
}

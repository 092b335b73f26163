// Stand-in for Minecraft: BlockBehaviour.
package net.minecraft.world.level.block.state;

public class BlockBehaviour {
}

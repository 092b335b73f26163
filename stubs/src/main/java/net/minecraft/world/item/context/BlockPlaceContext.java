// Stand-in for Minecraft: BlockPlaceContext.
package net.minecraft.world.item.context;

public class BlockPlaceContext {
}

// Stand-in for Minecraft: BlockItem.
package net.minecraft.world.item;

public class BlockItem {
}

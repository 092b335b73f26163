// Stand-in for Minecraft: BlockLootSubProvider.
package net.minecraft.data.loot;

public class BlockLootSubProvider {
}

// Stand-in for Minecraft: BlockTags.
package net.minecraft.tags;

public class BlockTags {
}

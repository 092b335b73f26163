// Stand-in for Forge: BlockTagsProvider.
package net.minecraftforge.common.data;

public class BlockTagsProvider {
}

// Stand-in for Forge: BlockStateProvider.
package net.minecraftforge.client.model.generators;

public class BlockStateProvider {
}

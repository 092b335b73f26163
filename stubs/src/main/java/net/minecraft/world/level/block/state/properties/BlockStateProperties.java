// Stand-in for Minecraft: BlockStateProperties.
package net.minecraft.world.level.block.state.properties;

public class BlockStateProperties {
}

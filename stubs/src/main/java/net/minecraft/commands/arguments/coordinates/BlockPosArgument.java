// Stand-in for Minecraft: BlockPosArgument.
package net.minecraft.commands.arguments.coordinates;

public class BlockPosArgument {
}

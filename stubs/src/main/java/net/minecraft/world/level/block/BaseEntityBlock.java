// Stand-in for Minecraft: BaseEntityBlock.
package net.minecraft.world.level.block;

public class BaseEntityBlock {
}

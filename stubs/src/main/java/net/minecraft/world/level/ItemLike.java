// Stand-in for Minecraft: ItemLike.
package net.minecraft.world.level;

public interface ItemLike {
}

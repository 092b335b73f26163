// Stand-in for Minecraft: ItemDisplayContext.
package net.minecraft.world.item;

public enum ItemDisplayContext {
}

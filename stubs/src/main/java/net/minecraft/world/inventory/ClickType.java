// Stand-in for Minecraft: ClickType.
package net.minecraft.world.inventory;

public enum ClickType {
}

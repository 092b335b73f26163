// Stand-in for Minecraft: InventoryMenu.
package net.minecraft.world.inventory;

public class InventoryMenu {
}

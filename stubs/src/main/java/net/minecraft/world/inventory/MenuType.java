// Stand-in for Minecraft: MenuType.
package net.minecraft.world.inventory;

public class MenuType {
}

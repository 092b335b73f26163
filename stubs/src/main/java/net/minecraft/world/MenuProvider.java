// Stand-in for Minecraft: MenuProvider.
package net.minecraft.world;

public interface MenuProvider {
}

// Stand-in for Minecraft: ScreenDirection.
package net.minecraft.client.gui.navigation;

public enum ScreenDirection {
}

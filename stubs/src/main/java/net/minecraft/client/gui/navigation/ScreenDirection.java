// Stand-in for Minecraft: ScreenDirection, the four arrow directions on a screen.
package net.minecraft.client.gui.navigation;

public enum ScreenDirection {
    UP,
    DOWN,
    LEFT,
    RIGHT
}

// Stand-in for Minecraft: AbstractWidget.
package net.minecraft.client.gui.components;

public class AbstractWidget {
}

// Stand-in for Minecraft: Tooltip.
package net.minecraft.client.gui.components;

public class Tooltip {
}

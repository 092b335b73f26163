// Stand-in for Minecraft: ComponentPath.
package net.minecraft.client.gui;

public class ComponentPath {
}

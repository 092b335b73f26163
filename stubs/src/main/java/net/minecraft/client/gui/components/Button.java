// Stand-in for Minecraft: Button.
package net.minecraft.client.gui.components;

public class Button {
}

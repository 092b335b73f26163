// Stand-in for Minecraft: ImageWidget.
package net.minecraft.client.gui.components;

public class ImageWidget {
}

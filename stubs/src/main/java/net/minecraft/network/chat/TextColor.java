// Stand-in for Minecraft: TextColor.
package net.minecraft.network.chat;

public class TextColor {
}

// Stand-in for Minecraft: ChatScreen.
package net.minecraft.client.gui.screens;

public class ChatScreen {
}

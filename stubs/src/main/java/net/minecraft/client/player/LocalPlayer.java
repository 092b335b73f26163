// Stand-in for Minecraft: LocalPlayer.
package net.minecraft.client.player;

public class LocalPlayer {
}

// Stand-in for Minecraft: ServerPlayer.
package net.minecraft.server.level;

public class ServerPlayer {
}

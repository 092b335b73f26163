// Stand-in for Minecraft: ClientLevel.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}

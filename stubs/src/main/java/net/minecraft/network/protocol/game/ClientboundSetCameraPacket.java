// Stand-in for Minecraft: ClientboundSetCameraPacket.
package net.minecraft.network.protocol.game;

public class ClientboundSetCameraPacket {
}

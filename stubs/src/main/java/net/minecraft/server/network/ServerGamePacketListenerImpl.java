// Stand-in for Minecraft: ServerGamePacketListenerImpl (the server end of one player's connection).
package net.minecraft.server.network;

import java.util.function.Consumer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer f_9743_;
    private final Consumer<Packet<?>> toClient;

    /** toClient carries each sent packet to the player's client. */
    public ServerGamePacketListenerImpl(ServerPlayer player, Consumer<Packet<?>> toClient) {
        this.f_9743_ = player;
        this.toClient = toClient;
        player.f_8906_ = this;
    }

    public void m_9829_(Packet<?> packet) {
        toClient.accept(packet);
    }
}

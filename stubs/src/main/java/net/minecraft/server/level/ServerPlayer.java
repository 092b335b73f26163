// Stand-in for Minecraft: ServerPlayer (a player on the server, with its connection and camera).
package net.minecraft.server.level;

import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    private Entity camera;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public Entity m_8954_() {
        return camera == null ? this : camera;
    }

    /** Views the world from the entity (the player itself for null) and tells the client when that changes. */
    public void m_9213_(Entity entity) {
        Entity old = m_8954_();
        this.camera = entity == null ? this : entity;
        if (old != this.camera && f_8906_ != null) {
            f_8906_.m_9829_(new ClientboundSetCameraPacket(this.camera));
        }
    }
}

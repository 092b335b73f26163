// Stand-in for Minecraft: ServerPlayer (a player on the server, with its connection and camera).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    private final List<Component> shownMessages = new ArrayList<>();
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

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        shownMessages.add(message);
    }

    @Override
    public void m_213846_(Component message) {
        shownMessages.add(message);
    }

    /** Stand-in plumbing: the messages shown to this player since the last call, oldest first. */
    public List<Component> takeShownMessages() {
        List<Component> out = new ArrayList<>(shownMessages);
        shownMessages.clear();
        return out;
    }
}

// Stand-in for Minecraft: ClientboundSetCameraPacket, tells the client which entity to view from.
package net.minecraft.network.protocol.game;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientboundSetCameraPacket implements Packet<ClientGamePacketListener> {
    private final int cameraId;

    public ClientboundSetCameraPacket(Entity camera) {
        this.cameraId = camera.m_19879_();
    }

    @Nullable
    public Entity m_132109_(Level level) {
        return level.m_6815_(cameraId);
    }
}

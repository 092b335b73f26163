/*
 * Carries a CompoundTag from a client to the server for one TurretCameraEntity, chosen by entity
 * id, and hands it to loadClientData. The id is written as a plain int before the tag, and
 * decoding reads them in the same order.
 */
package net.mellalor.valkyrien_space_war.network.turret;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;

public class EntityDataSyncPacket {
    private final int entityId;
    private final CompoundTag data;

    public EntityDataSyncPacket(int entityId, CompoundTag data) {
        this.entityId = entityId;
        this.data = data;
    }

    public EntityDataSyncPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.data = buf.m_130260_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.m_130079_(data);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player != null) {
                // The id is looked up in the sender's level; an unknown id or an entity that is
                // not a camera means the data is dropped.
                Entity entity = player.m_9236_().m_6815_(entityId);
                // Only the camera that the turret handed to this player takes its data.
                if (entity instanceof TurretCameraEntity turretCameraEntity && TurretCameraEntity.cameraEntities.get(player) == turretCameraEntity) {
                    turretCameraEntity.loadClientData(data);
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}

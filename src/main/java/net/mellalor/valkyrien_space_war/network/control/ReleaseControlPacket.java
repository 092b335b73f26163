package net.mellalor.valkyrien_space_war.network.control;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntity;

/**
 * Client to server: the sender leaves the control seat with this entity id. The seat discards
 * itself on its next tick once it has no passenger.
 */
public class ReleaseControlPacket {
    private final int entityId;

    public ReleaseControlPacket(int entityId) {
        this.entityId = entityId;
    }

    public ReleaseControlPacket(FriendlyByteBuf buf) {
        this.entityId = buf.m_130242_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(entityId);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;
            Entity seat = sender.m_9236_().m_6815_(entityId);
            // Only the seat the sender actually rides is left.
            if (seat instanceof ShipControlSeatEntity && sender.m_20202_() == seat) {
                sender.m_8127_();
            }
        });
        context.setPacketHandled(true);
    }
}

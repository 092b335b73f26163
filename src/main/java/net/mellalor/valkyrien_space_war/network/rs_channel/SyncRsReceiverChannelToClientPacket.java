/*
 * Sends the single channel name of a receiver block from server to client. Decoding reads the
 * position then the name in the order encode writes them. On the client, handle applies the name
 * in a queued task to the block entity at that position, but only if a level is loaded and the
 * entity implements IRsChannelReceiver; otherwise the packet is dropped without effect.
 */
package net.mellalor.valkyrien_space_war.network.rs_channel;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.function.rs_channel.IRsChannelReceiver;

public class SyncRsReceiverChannelToClientPacket {
    private final BlockPos pos;
    private final String name;

    public SyncRsReceiverChannelToClientPacket(BlockPos pos, String name) {
        this.pos = pos;
        this.name = name;
    }

    public SyncRsReceiverChannelToClientPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.name = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130070_(name);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // With no level loaded there is no block entity to update.
            if (Minecraft.m_91087_().f_91073_ == null) return;
            BlockEntity blockEntity = Minecraft.m_91087_().f_91073_.m_7702_(pos);
            if (blockEntity instanceof IRsChannelReceiver receiver) {
                receiver.setClientRsChannel(this.name);
            }
        });
        context.setPacketHandled(true);
    }
}

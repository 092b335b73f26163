/*
 * Client-to-server request to rename one channel slot of a provider block. handle runs in a queued
 * task and applies the change only when a sending player exists, ModMenuUtil.isInMenuRange accepts
 * the player for that position, the level's m_7966_ check passes for the player and position, and
 * the block entity there implements IRsChannelProvider. If any check fails, the request is dropped
 * with no reply.
 */
package net.mellalor.valkyrien_space_war.network.rs_channel;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.function.rs_channel.IRsChannelProvider;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;

public class UpdateRsProviderChannelPacket {
    private final BlockPos pos;
    /**
     * Slot to rename; it is not bounds-checked here, so updateRsChannelName gets the value exactly
     * as the client sent it.
     */
    private final int index;
    private final String channelName;

    public UpdateRsProviderChannelPacket(BlockPos pos, int index, String channelName) {
        this.pos = pos;
        this.index = index;
        this.channelName = channelName;
    }

    /**
     * Field order must match encode: position, index, then name.
     */
    public UpdateRsProviderChannelPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.index = buf.readInt();
        this.channelName = buf.m_130136_(Short.MAX_VALUE);
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeInt(index);
        buf.m_130070_(channelName);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // The checks short-circuit left to right, so the range and m_7966_ checks run only for
            // a non-null player.
            if (player != null && ModMenuUtil.isInMenuRange(player, pos) && player.m_9236_().m_7966_(player, pos)) {
                BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
                if (blockEntity instanceof IRsChannelProvider provider) {
                    provider.updateRsChannelName(index, channelName);
                }
            }
        });
        context.setPacketHandled(true);
    }
}

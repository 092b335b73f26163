/*
 * Carries a provider block's whole list of channel names from server to client so the client-side
 * block entity can hold the same list. The buffer constructor reads the position, a count, then
 * that many strings, in exactly the order encode writes them, so changing one side without the
 * other breaks decoding. On the client, handle defers the lookup to the main thread, does nothing
 * when no level is loaded, and passes the array on only if the block entity at the position
 * implements IRsChannelProvider.
 */
package net.mellalor.valkyrien_space_war.network.rs_channel;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.function.rs_channel.IRsChannelProvider;

public class SyncRsProviderChannelToClientPacket {
    private final BlockPos pos;
    /**
     * Kept so encode can write the count ahead of the strings; the reader sizes its array from
     * this value.
     */
    private final int length;
    private final String[] channelNames;

    public SyncRsProviderChannelToClientPacket(BlockPos pos, String[] channelNames) {
        this.pos = pos;
        this.length = channelNames.length;
        this.channelNames = channelNames;
    }

    public SyncRsProviderChannelToClientPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.length = buf.readInt();
        this.channelNames = new String[length];
        // Reads exactly as many strings as the count says; an entry encoded from null arrives as
        // the same text an empty entry would.
        for (int i = 0; i < length; i++) {
            this.channelNames[i] = buf.m_130277_();
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeInt(length);
        for (String channelName : channelNames) {
            // A null entry is written as an empty string in its place, so every slot still
            // produces one string and the count stays valid.
            if (channelName == null) {
                buf.m_130070_("");
            } else {
                buf.m_130070_(channelName);
            }
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // World access runs in the queued task rather than directly in handle.
        context.enqueueWork(() -> {
            if (Minecraft.m_91087_().f_91073_ == null) return;
            BlockEntity blockEntity = Minecraft.m_91087_().f_91073_.m_7702_(pos);
            if (blockEntity instanceof IRsChannelProvider provider) {
                provider.setClientRsChannels(this.channelNames);
            }
        });
        // Marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }
}

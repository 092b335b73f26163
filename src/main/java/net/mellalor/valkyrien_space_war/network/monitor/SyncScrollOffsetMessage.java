/*
 * Carries a scroll offset for one indexed element of a monitor from the server to the client,
 * which passes it to the monitor component at the given position. It writes the position and then
 * two ints, and the buffer constructor reads them back in that order. The queued client task does
 * nothing when no level is loaded or when the block entity there is not a monitor provider.
 */
package net.mellalor.valkyrien_space_war.network.monitor;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;

public class SyncScrollOffsetMessage {
    public final BlockPos blockPos;
    /**
     * Selects which scrollable element inside the monitor component the offset applies to; it is
     * passed through unchanged.
     */
    public int index;
    public int offset;

    public SyncScrollOffsetMessage(BlockPos blockPos, int index, int offset) {
        this.blockPos = blockPos;
        this.index = index;
        this.offset = offset;
    }

    public SyncScrollOffsetMessage(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.index = buf.readInt();
        this.offset = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeInt(index);
        buf.writeInt(offset);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // With no client level in f_91073_ there is nothing to look up, so the message is
            // dropped.
            if(Minecraft.m_91087_().f_91073_ == null){
                return;
            }
            BlockEntity blockEntity = Minecraft.m_91087_().f_91073_.m_7702_(blockPos);
            if (blockEntity instanceof IVsswMonitorProvider be) {
                var comp = be.getMonitorComponent();
                // Index and offset go to the component exactly as they were received.
                comp.syncScroll_offset(index,offset);
            }
        });
        context.setPacketHandled(true);
    }
}

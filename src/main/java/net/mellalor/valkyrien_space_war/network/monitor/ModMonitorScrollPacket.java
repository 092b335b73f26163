/*
 * Carries one mouse-wheel scroll on a monitor block from a client to the server, where it is
 * forwarded to the block entity's monitor component. The wire layout is position, two floats and
 * one byte, and encode and the buffer constructor must keep that exact order. The queued handler
 * drops the scroll unless there is a sending player who passes the m_46749_ and m_7966_ checks on
 * its level and is within ModMenuUtil menu range.
 */
package net.mellalor.valkyrien_space_war.network.monitor;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;

public class ModMonitorScrollPacket {
    private final BlockPos blockPos;
    private final float mouseX;
    private final float mouseY;
    /**
     * The scroll amount is packed into a single byte, so a sender must fit it into -128..127.
     */
    private final byte delta;

    public ModMonitorScrollPacket(BlockPos blockPos, float clickX, float clickY, byte delta) {
        this.blockPos = blockPos;
        this.mouseX = clickX;
        this.mouseY = clickY;

        this.delta = delta;
    }

    /**
     * Reads the fields in the order encode writes them; reading one out of step would shift every
     * later value.
     */
    public ModMonitorScrollPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.mouseX = buf.readFloat();
        this.mouseY = buf.readFloat();
        this.delta = buf.readByte();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeFloat(mouseX);
        buf.writeFloat(mouseY);
        buf.writeByte(delta);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // The || chain stops at a null sender before any call is made on it, and any failed
            // check ends the task with no reply.
            if (sender == null || !sender.m_9236_().m_46749_(blockPos) || !ModMenuUtil.isInMenuRange(sender, blockPos)
                    || !sender.m_9236_().m_7966_(sender, blockPos)) return;
            BlockEntity blockEntity = sender.m_9236_().m_7702_(blockPos);
            // Only block entities that provide a monitor component get the scroll; anything else
            // at the position is ignored.
            if (blockEntity instanceof IVsswMonitorProvider be) {
                var comp = be.getMonitorComponent();
                comp.onMouseScroll(mouseX, mouseY, delta);
            }
        });
        // Marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
}

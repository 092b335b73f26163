/*
 * Message sending a click point on a monitor block to the handler's sending player side. encode
 * and the buffer constructor use the same order: position, then clickX and clickY as floats. The
 * handler rejects the click unless every check passes, then forwards the coordinates to
 * BaseMonitorBE.onClick.
 */
package net.mellalor.valkyrien_space_war.network.monitor;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import net.mellalor.valkyrien_space_war.block.monitors.base.BaseMonitorBE;

public class ModMonitorClickPacket {

    private final BlockPos blockPos;
    /**
     * The coordinates are passed on as received, with no range clamping here.
     */
    private final float clickX;
    private final float clickY;

    public ModMonitorClickPacket(BlockPos blockPos, float clickX, float clickY) {
        this.blockPos = blockPos;
        this.clickX = clickX;
        this.clickY = clickY;
    }

    public ModMonitorClickPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.clickX = buf.readFloat();
        this.clickY = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeFloat(clickX);
        buf.writeFloat(clickY);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // The conditions short-circuit in order, so a null sender ends the check before any
            // level call. The m_46749_, range and m_7966_ checks all pass before the block entity
            // is read.
            if (sender == null || !sender.m_9236_().m_46749_(blockPos) || !ModMenuUtil.isInMenuRange(sender, blockPos)
                    || !sender.m_9236_().m_7966_(sender, blockPos)) return;
            BlockEntity blockEntity = sender.m_9236_().m_7702_(blockPos);
            // Only a BaseMonitorBE at the position receives the click; any other block entity is
            // ignored.
            if (blockEntity instanceof BaseMonitorBE be) {
                be.onClick(sender, clickX, clickY);
            }
        });
        // The packet is marked handled even when the click is rejected.
        context.setPacketHandled(true);
    }

}

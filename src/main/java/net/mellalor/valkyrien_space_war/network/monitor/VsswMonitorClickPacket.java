/*
 * Carries a click on a monitor block from a client to the server, where it is passed, together
 * with the sending player, to the monitor component's onClick. Fields are written as position, two
 * floats and a boolean, and read back in that order. The queued handler uses the same gate as the
 * scroll packet: a sending player, the m_46749_ and m_7966_ checks on the player's level, and
 * ModMenuUtil menu range.
 */
package net.mellalor.valkyrien_space_war.network.monitor;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;

public class VsswMonitorClickPacket {
    private final BlockPos blockPos;
    private final float clickX;
    private final float clickY;
    /**
     * Forwarded unchanged to onClick; what it selects is decided by the monitor component.
     */
    private final boolean isOuter;

    public VsswMonitorClickPacket(BlockPos blockPos, float clickX, float clickY, boolean isOuter) {
        this.blockPos = blockPos;
        this.clickX = clickX;
        this.clickY = clickY;
        this.isOuter = isOuter;
    }

    /**
     * Must read in encode's order: position, clickX, clickY, then the flag.
     */
    public VsswMonitorClickPacket(FriendlyByteBuf buf) {
        this.blockPos = buf.m_130135_();
        this.clickX = buf.readFloat();
        this.clickY = buf.readFloat();
        this.isOuter = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(blockPos);
        buf.writeFloat(clickX);
        buf.writeFloat(clickY);
        buf.writeBoolean(isOuter);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Short-circuit order rejects a null sender before the level checks dereference it.
            if (sender == null || !sender.m_9236_().m_46749_(blockPos) || !ModMenuUtil.isInMenuRange(sender, blockPos)
                    || !sender.m_9236_().m_7966_(sender, blockPos)) return;
            BlockEntity blockEntity = sender.m_9236_().m_7702_(blockPos);
            if (blockEntity instanceof IVsswMonitorProvider be) {
                // Unlike the scroll packet, the acting player is handed on with the coordinates.
                be.getMonitorComponent().onClick(sender, clickX, clickY, isOuter);
            }
        });
        // Marked handled whether or not the queued checks later pass.
        context.setPacketHandled(true);
    }
}

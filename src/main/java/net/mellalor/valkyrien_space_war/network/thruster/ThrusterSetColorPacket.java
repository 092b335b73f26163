/*
 * Sends a start and end color pair from a client to the server, which applies both to the thruster
 * at the given position. Unlike the fake-thruster packets it accepts any AbstractThrusterBE. The
 * wire order is position, start color, end color.
 */
package net.mellalor.valkyrien_space_war.network.thruster;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;

public class ThrusterSetColorPacket {
    private final BlockPos pos;

    /**
     * Colors travel as whole 32-bit ints with no range check, so any packed value reaches
     * setColors.
     */
    private final int startColor;
    private final int endColor;

    public ThrusterSetColorPacket(BlockPos blockPos, int startColor, int endColor) {
        this.pos = blockPos;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public ThrusterSetColorPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        // The start color is read before the end color to match encode; swapping them would swap
        // the two colors.
        this.startColor = buffer.readInt();
        this.endColor = buffer.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeInt(startColor);
        buf.writeInt(endColor);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;
            // Both the ModMenuUtil range check and the level's m_7966_ check must pass.
            if (!ModMenuUtil.isInMenuRange(sender, pos) || !sender.m_9236_().m_7966_(sender, pos)) return;

            BlockEntity blockEntity = sender.m_9236_().m_7702_(pos);
            // Both colors are set in one call, so a request never changes just one of them.
            if (blockEntity instanceof AbstractThrusterBE be) {
                be.setColors(startColor, endColor);
            }
        });
        context.setPacketHandled(true);
    }
}

/*
 * Sends a thruster position plus two angles from client to server. On the server thread the values
 * are checked for being finite, the position for being in menu range and allowed by m_7966_, and
 * only then passed to the thruster block entity's setEulerAngles.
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

/**
 * Client to server: points the thruster's nozzle by yaw and pitch in degrees, relative to its
 * face. The block entity syncs the new direction to clients on its next tick.
 */
public class ThrusterSetDirPacket {
    /**
     * Target block; the angles below are stored exactly as sent, with no clamping here.
     */
    private final BlockPos pos;
    private final float yaw;
    private final float pitch;

    public ThrusterSetDirPacket(BlockPos pos, float yaw, float pitch) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /**
     * Reads in the same order encode writes: position, yaw, then pitch.
     */
    public ThrusterSetDirPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.yaw = buf.readFloat();
        this.pitch = buf.readFloat();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;
            // NaN or infinite angles are dropped before any world access; for example, a yaw of
            // NaN never reaches setEulerAngles.
            if (!Float.isFinite(yaw) || !Float.isFinite(pitch)) return;
            // Out-of-range positions or ones failing m_7966_ end the request here.
            if (!ModMenuUtil.isInMenuRange(sender, pos) || !sender.m_9236_().m_7966_(sender, pos)) return;

            BlockEntity blockEntity = sender.m_9236_().m_7702_(pos);
            // Any block entity that is not a thruster is ignored.
            if (blockEntity instanceof AbstractThrusterBE be) {
                be.setEulerAngles(yaw, pitch);
            }
        });
        // Marked handled even when a check above rejected the request.
        context.setPacketHandled(true);
    }
}

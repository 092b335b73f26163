/*
 * Sends a seat's yaw, pitch and reset-head choice from a client to the server. The server applies
 * them to the BaseShipControlSeatBE at the given position, after the same range and m_7966_ checks
 * used by the control packet. Any other block entity at the position leaves the packet without
 * effect.
 */
package net.mellalor.valkyrien_space_war.network.control_seat;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;

public class ControlSeatSetupPacket {
    private final BlockPos pos;
    private final float yaw, pitch;
    private final boolean resetHead;

    public ControlSeatSetupPacket(BlockPos pos, float yaw, float pitch, boolean resetHead) {
        this.pos = pos;
        this.yaw = yaw;
        this.pitch = pitch;
        this.resetHead = resetHead;
    }

    /**
     * Field order must match encode: position, yaw, pitch, then the reset flag. Changing one side
     * alone shifts every later read.
     */
    public ControlSeatSetupPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.yaw = buf.readFloat();
        this.pitch = buf.readFloat();
        this.resetHead = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.writeFloat(yaw);
        buf.writeFloat(pitch);
        buf.writeBoolean(resetHead);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null || !ModMenuUtil.isInMenuRange(sender, pos) || !sender.m_9236_().m_7966_(sender, pos)) {
                return;
            }
            BlockEntity blockEntity = sender.m_9236_().m_7702_(this.pos);
            if (blockEntity instanceof BaseShipControlSeatBE seat) {
                // All three values come from the same packet and are applied together in one
                // main-thread task.
                seat.setYaw(this.yaw);
                seat.setPitch(this.pitch);
                seat.setResetCameraRot(this.resetHead);
            }
        });
        context.setPacketHandled(true);
    }
}

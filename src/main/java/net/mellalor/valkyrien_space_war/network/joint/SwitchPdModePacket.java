/*
 * Switches the PD mode of a servo motor's command constraint component at a client's request. Only
 * packets travelling to the server act. The server requires a sender within menu range that passes
 * m_7966_, then sets the mode on the AbstractServoMotorBE at the position and calls m_6596_ on it.
 */
package net.mellalor.valkyrien_space_war.network.joint;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;

public class SwitchPdModePacket {
    private final BlockPos pos;
    private boolean isPdMode;

    public SwitchPdModePacket(BlockPos pos, boolean isPdMode) {
        this.pos = pos;
        this.isPdMode = isPdMode;
    }

    public SwitchPdModePacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        this.isPdMode = buffer.readBoolean();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        buffer.writeBoolean(isPdMode);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null
                        && ModMenuUtil.isInMenuRange(player, pos)
                        && player.m_9236_().m_7966_(player, pos)) {
                    BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
                    if (blockEntity instanceof AbstractServoMotorBE motor) {
                        motor.getCommandConstraintComponent().setPDMode(isPdMode);
                        motor.m_6596_();
                    }
                }
            });
        }

        // Marked handled in every direction, so a packet reaching a client is consumed without
        // effect.
        context.setPacketHandled(true);
    }
}

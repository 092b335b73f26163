/*
 * Carries one block position from client to server and, on the server thread, calls touch on the
 * servo block entity there with its current block state. This happens only after the sender, menu
 * range and the level's m_7966_ check on that position all pass.
 */
package net.mellalor.valkyrien_space_war.network.joint;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;

/**
 * Client to server, from the servo screen's "new constraint" button: does what a sneak-click on
 * the servo does, building the joint when it has none.
 */
public class ActivationMotorPacket {
    /**
     * The only payload: written with m_130064_ and read back with m_130135_, so the two
     * constructors must stay in step.
     */
    private final BlockPos pos;

    public ActivationMotorPacket(BlockPos pos) {
        this.pos = pos;
    }

    public ActivationMotorPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Packets arriving in any other direction are ignored, yet still marked handled below.
        if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            // The world is read on the main server thread here rather than on the network thread.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // Any failing check drops the request; the ServerLevel cast below relies on the
                // sender being a ServerPlayer.
                if (player != null
                        && ModMenuUtil.isInMenuRange(player, pos)
                        && player.m_9236_().m_7966_(player, pos)) {
                    BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
                    // A missing block entity, or one of another type at pos, is ignored without a
                    // reply.
                    if (blockEntity instanceof AbstractServoMotorBE motor) {
                        motor.touch(motor.m_58900_(), (ServerLevel) player.m_9236_(), pos);
                    }
                }
            });
        }

        // Set on every path, rejected requests included.
        context.setPacketHandled(true);
    }
}

/*
 * Message carrying a block position and an ordered list of motor commands for a ServoMotorBE,
 * handled in both network directions. The buffer constructor reads fields in exactly the order
 * encode writes them: position, an int count, then each command's enum name and two int
 * parameters. On the server the list replaces the motor's sequence only after range and level
 * checks pass. On the client it is handed to the motor in the loaded level.
 */
package net.mellalor.valkyrien_space_war.network.joint;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.mellalor.valkyrien_space_war.block.joint.ServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;

public class UpdateCommandsPacket {

    private final BlockPos pos;

    private final List<MotorCommand> commands;

    public UpdateCommandsPacket(BlockPos pos, List<MotorCommand> commands) {
        this.pos = pos;
        this.commands = commands;
    }

    public UpdateCommandsPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        int size = buffer.readInt();
        // Initial capacity is clamped to 0..readableBytes, so a bogus count does not preallocate
        // much. For example, size -5 gives capacity 0 and the loop never runs, while size 1000000
        // with 40 readable bytes gives capacity 40.
        List<MotorCommand> commands = new ArrayList<>(Math.max(0, Math.min(size, buffer.readableBytes())));
        for (int i = 0; i < size; i++) {
            // valueOf throws IllegalArgumentException when the received name is not a
            // MotorCommandType constant.
            MotorCommandType type = MotorCommandType.valueOf(buffer.m_130277_());
            int param1 = buffer.readInt();
            int param2 = buffer.readInt();
            MotorCommand cmd = new MotorCommand(type);
            cmd.setParam1(param1);
            cmd.setParam2(param2);
            commands.add(cmd);
        }
        this.commands = commands;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        // The count goes first so the reader knows how many name/param1/param2 entries follow; any
        // change here must be mirrored in the buffer constructor.
        buffer.writeInt(commands.size());
        for (MotorCommand cmd : commands) {
            // The type is sent by constant name, so the receiving side must have a constant with
            // that exact name.
            buffer.m_130070_(cmd.getType().name());
            buffer.writeInt(cmd.getParam1());
            buffer.writeInt(cmd.getParam2());
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            // The block entity is read and changed inside enqueueWork rather than on the network
            // thread.
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                // The null sender check comes first, so isInMenuRange and m_7966_ never receive a
                // null player.
                if (player != null && ModMenuUtil.isInMenuRange(player, pos)
                        && player.m_9236_().m_7966_(player, pos)) {
                    BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
                    if (blockEntity instanceof ServoMotorBE servoMotor) {
                        // The motor gets the list through setAndFilterCommandSequence, and m_6596_
                        // is then called on it.
                        servoMotor.setAndFilterCommandSequence(commands);
                        servoMotor.m_6596_();
                    }
                }
            });
        } else if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            context.enqueueWork(() -> {
                // Returns without action when Minecraft.m_91087_().f_91073_ is null.
                if (Minecraft.m_91087_().f_91073_ == null) return;
                BlockEntity blockEntity = Minecraft.m_91087_().f_91073_.m_7702_(pos);
                if (blockEntity instanceof ServoMotorBE motor) {
                    motor.receiveUpdatePacket(commands);
                }
            });
        }
        // Set in every case, including unmatched directions and failed checks.
        context.setPacketHandled(true);
    }

}

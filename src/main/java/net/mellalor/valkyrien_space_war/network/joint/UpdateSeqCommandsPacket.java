/*
 * Carries a servo motor's command sequence, a list of four-slot MotorCommand rows, between client
 * and server. From a client, the server checks the sender, the menu range and m_7966_ before
 * passing the rows to setAndFilterCommandSequence. From the server, the client passes them to
 * receiveSeqUpdatePacket and refreshes an open ServoMotorScreen. Both sides then call m_6596_ on
 * the motor, and slots use the same encoding as separate-control entries.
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
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.client.ServoMotorScreen;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;

public class UpdateSeqCommandsPacket {

    private final BlockPos pos;
    private final List<MotorCommand[]> commands;

    public UpdateSeqCommandsPacket(BlockPos pos, List<MotorCommand[]> commands) {
        this.pos = pos;
        this.commands = commands;
    }

    public UpdateSeqCommandsPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        int size = buffer.readInt();
        // The initial capacity is clamped between 0 and the bytes still readable. With size 1000
        // and 40 readable bytes, the list starts at capacity 40 and grows as rows are added. A
        // negative size yields an empty list because the loop never runs.
        List<MotorCommand[]> commands = new ArrayList<>(Math.max(0, Math.min(size, buffer.readableBytes())));
        for (int i = 0; i < size; i++) {
            MotorCommand[] cmds = new MotorCommand[4];
            for (int j = 0; j < 4; j++) {
                String s = buffer.m_130277_();
                // An empty slot is the string "null" with no floats after it, which keeps the
                // reader aligned with encode.
                if (s.equals("null")) {
                    cmds[j] = null;
                } else {
                    // An unknown type name makes valueOf throw IllegalArgumentException, which
                    // ends decoding of this packet.
                    MotorCommandType type = MotorCommandType.valueOf(s);
                    float param1 = buffer.readFloat();
                    float param2 = buffer.readFloat();
                    MotorCommand cmd = new MotorCommand(type);
                    cmd.setParam1(param1);
                    cmd.setParam2(param2);
                    cmds[j] = cmd;
                }
            }
            commands.add(cmds);
        }
        this.commands = commands;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        buffer.writeInt(this.commands.size());
        // Each row needs at least four slots, and exactly four are written per row.
        for (MotorCommand[] cmd : this.commands) {
            for (int i = 0; i < 4; i++) {
                if (cmd[i] == null) {
                    buffer.m_130070_("null");
                } else {
                    buffer.m_130070_(cmd[i].getType().name());
                    buffer.writeFloat(cmd[i].getParam1());
                    buffer.writeFloat(cmd[i].getParam2());
                }
            }
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Server Side
        if (context.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
            context.enqueueWork(() -> {
                ServerPlayer player = context.getSender();
                if (player != null
                        && ModMenuUtil.isInMenuRange(player, pos)
                        && player.m_9236_().m_7966_(player, pos)) {
                    BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
                    if (blockEntity instanceof AbstractServoMotorBE motor) {
                        motor.setAndFilterCommandSequence(this.commands);
                        motor.m_6596_();
                    }
                }
            });
        }
        // Client Side
        else if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            context.enqueueWork(() -> {
                // With no client level loaded, the update is dropped.
                if (Minecraft.m_91087_().f_91073_ == null) return;
                BlockEntity blockEntity = Minecraft.m_91087_().f_91073_.m_7702_(pos);
                if (blockEntity instanceof AbstractServoMotorBE motor) {
                    motor.receiveSeqUpdatePacket(this.commands);
                    motor.m_6596_();
                    // Only a currently open ServoMotorScreen is told to rebuild its rows; other
                    // screens are left alone.
                    if (Minecraft.m_91087_().f_91080_ instanceof ServoMotorScreen screen) {
                        screen.updateCommandRows();
                    }
                }
            });
        }
        // Set in every direction, so the packet counts as handled even when neither branch runs.
        context.setPacketHandled(true);
    }
}

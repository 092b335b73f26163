/*
 * Carries a servo motor's separate-control entries in both directions; each entry is a channel
 * name with four command slots. A client's copy goes to the server, which checks the level's
 * m_46749_ and m_7966_ and the menu range before calling setSeparateControl. A server's copy goes
 * to the client, which calls receiveSeparateControlPacket and refreshes an open ServoMotorScreen.
 * Both sides then call m_6596_ on the motor.
 */
package net.mellalor.valkyrien_space_war.network.joint;

import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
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
import net.mellalor.valkyrien_space_war.block.joint.command.SeparateMotorCommand;

public class UpdateSeparatePacket {
    private final BlockPos pos;
    private final List<SeparateMotorCommand> separates;

    public UpdateSeparatePacket(BlockPos pos, List<SeparateMotorCommand> separates) {
        this.pos = pos;
        this.separates = separates;
    }

    /**
     * The entry count comes from the buffer as written, and each entry is a channel string
     * followed by exactly four slots.
     */
    public UpdateSeparatePacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        int size = buffer.readInt();
        List<SeparateMotorCommand> separates = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            String rsChannelName = buffer.m_130277_();
            // Each slot is either the string "null" with nothing after it, or a MotorCommandType
            // name followed by param1 and param2. For example, a command with params 1.5 and 0 is
            // sent as its type name, 1.5f, 0.0f.
            MotorCommand[] cmds = new MotorCommand[4];
            for (int j = 0; j < 4; j++) {
                String s = buffer.m_130277_();
                if (s.equals("null")) {
                    cmds[j] = null;
                } else {
                    // valueOf throws IllegalArgumentException for a name that is not a
                    // MotorCommandType constant, so both sides must share the same enum.
                    MotorCommandType type = MotorCommandType.valueOf(s);
                    float param1 = buffer.readFloat();
                    float param2 = buffer.readFloat();
                    MotorCommand cmd = new MotorCommand(type);
                    cmd.setParam1(param1);
                    cmd.setParam2(param2);
                    cmds[j] = cmd;
                }
            }
            separates.add(new SeparateMotorCommand(rsChannelName, cmds));
        }
        this.separates = separates;
    }

    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        buffer.writeInt(separates.size());
        for (SeparateMotorCommand sprt : separates) {
            buffer.m_130070_(sprt.getRsChannelName());
            // getCommands must hold at least four slots; exactly four are written, matching the
            // reader.
            MotorCommand[] cmd = sprt.getCommands();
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
                // All four conditions must hold before the motor is touched; a failed check drops
                // the update silently.
                if (player != null && player.m_9236_().m_46749_(pos)
                        && ModMenuUtil.isInMenuRange(player, pos)
                        && player.m_9236_().m_7966_(player, pos)) {
                    BlockEntity blockEntity = player.m_9236_().m_7702_(pos);
                    if (blockEntity instanceof AbstractServoMotorBE motor) {
                        motor.setSeparateControl(this.separates);
                        motor.m_6596_();
                    }
                }
            });
        }
        // Client Side
        else if (context.getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
            context.enqueueWork(() -> {
                ClientLevel level = Minecraft.m_91087_().f_91073_;
                if (level == null) return;
                if (level.m_7702_(pos) instanceof AbstractServoMotorBE motor) {
                    motor.receiveSeparateControlPacket(separates);
                    motor.m_6596_();
                    // An open screen rebuilds its command rows only when it is a ServoMotorScreen.
                    if (Minecraft.m_91087_().f_91080_ instanceof ServoMotorScreen screen) {
                        screen.updateCommandRows();
                    }
                }
            });
        }

        context.setPacketHandled(true);
    }
}

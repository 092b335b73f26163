package net.mellalor.valkyrien_space_war.block.joint;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.CommandConstraintComponent;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;
import net.mellalor.valkyrien_space_war.block.joint.command.SeparateMotorCommand;
import net.mellalor.valkyrien_space_war.function.rs_channel.RsChannelManager;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeparatePacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeqCommandsPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.apigame.constraints.VSForceConstraint;

import static net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType.*;
import static org.junit.jupiter.api.Assertions.*;

class JointCommandTest {
    /** A sequence written in the servo screen runs when a channel sender on its channel is pressed; the rigid joint follows. */
    @Test
    void sequenceWrittenInTheScreenRunsOnItsChannel() {
        BlockPos pos = servo(13000, 2000);
        String shown = Game.play("use 13000 64 2000", "scroll 381 208 -1", "scroll 438 208 9 shift", "scroll 488 208 2 shift",
                "type 2 lift", "key ESCAPE", "place rs_channel_sender 13002 64 2002", "use 13002 64 2002 up sneak", "type 1 lift",
                "key ESCAPE", "use 13002 64 2002", "tick 30");
        assertEquals(45, joint(pos).getCurrentValue()[1], 1e-4, shown);
        Game.play("tick 40");
        assertEquals(90, joint(pos).getCurrentValue()[1], 1e-4);
        assertEquals(90, ((AbstractServoMotorBE) Game.game().clientLevel.m_7702_(pos)).getCommandConstraintComponent().getCurrentValue()[1], 1e-4);
        ServerLevel level = Game.game().level;
        Set<String> anchors = VsUtil.getShipConstraintsID(level, joint(pos).getAttachment().shipId1()).stream()
                .map(id -> new Vector3d(((VSForceConstraint) VsUtil.getConstraintsByID(level, id)).getLocalPos0()).toString(new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.ROOT))))
                .collect(Collectors.toSet());
        assertEquals(Set.of("(13001.5 65 2000.5)", "(13000.5 66 2000.5)", "(13000.5 65 1999.5)"), anchors);

        shown = Game.play("use 13000 64 2000", "click 452 161", "click 356 161", "screen", "key ESCAPE");
        assertTrue(shown.contains("text \"90.0°\"") && shown.contains("text \"30.0°/S\""), shown);
        assertEquals(List.of(EXEC, STOP), joint(pos).getCommandSequence().stream().map(c -> c[1].getType()).toList());
    }

    /** EXEC_UNTIL_TIME turns at its speed for its ticks, DELAY waits its ticks, EXEC turns by its angle, STOP ends the run. */
    @Test
    void timedStepsMoveTheJointAsWritten() {
        BlockPos pos = servo(13000, 2100);
        program(pos, y(EXEC_UNTIL_TIME, 10, 40), y(DELAY, 10, 0), y(EXEC, -30, 60), y(STOP, 0, 0));
        pulse(pos, "tick 11");
        assertEquals(22, joint(pos).getCurrentValue()[1], 1e-4);
        Game.play("tick 11");
        assertEquals(22, joint(pos).getCurrentValue()[1], 1e-4);
        Game.play("tick 10");
        assertEquals(-8, joint(pos).getCurrentValue()[1], 1e-4);
        Game.play("tick 2");
        assertEquals(-1, Game.game().level.m_7702_(pos).m_187480_().m_128451_("currentIndex"));
    }

    /** WAIT_FOR_PULSE holds until a pulse, EXEC_UNTIL_PULSE turns until the next, RESTART starts over. */
    @Test
    void pulseStepsWaitForPulses() {
        BlockPos pos = servo(13000, 2200);
        program(pos, y(WAIT_FOR_PULSE, 0, 0), y(EXEC_UNTIL_PULSE, 20, 0), y(RESTART, 0, 0));
        pulse(pos, "tick 5");
        assertEquals(0, joint(pos).getCurrentValue()[1], 1e-4);
        pulse(pos, "tick 10");
        assertEquals(10, joint(pos).getCurrentValue()[1], 1e-4);
        pulse(pos, "tick 5");
        assertEquals(10, joint(pos).getCurrentValue()[1], 1e-4);
        assertEquals(0, Game.game().level.m_7702_(pos).m_187480_().m_128451_("currentIndex"));
    }

    /** A separate channel: EXEC sets its axis at once, EXEC_UNTIL_PULSE turns it while the channel stays powered. */
    @Test
    void separateChannelsMoveTheirAxis() {
        BlockPos pos = servo(13000, 2300);
        ModNetworkHandler.sendToServer(new UpdateSeparatePacket(pos, List.of(
                new SeparateMotorCommand("-axis_set", y(EXEC, 45, 0)), new SeparateMotorCommand("-axis_turn", y(EXEC_UNTIL_PULSE, 20, 0)))));
        Game.game().flush();
        RsChannelManager.sendRsChannel("-axis_set", 15);
        assertEquals(45, joint(pos).getCurrentValue()[1], 1e-4);
        RsChannelManager.sendRsChannel("-axis_turn", 15);
        Game.play("tick 10");
        RsChannelManager.sendRsChannel("-axis_turn", 0);
        Game.play("tick 5");
        assertEquals(55, joint(pos).getCurrentValue()[1], 1e-4);
    }

    /** The command lists and their fractional parameters reach the client with each sync and come back from a reload. */
    @Test
    void commandListsSurviveSyncsAndReloads() {
        BlockPos pos = servo(13000, 2400);
        program(pos, y(EXEC, 12.5F, 7.5F));
        ModNetworkHandler.sendToServer(new UpdateSeparatePacket(pos, List.of(new SeparateMotorCommand("-axis_keep", y(EXEC, 33.3F, 0)))));
        pulse(pos, "tick 3");
        for (String list : new String[]{"CommandSequence", "SeparateControl"}) {
            assertEquals(Game.game().blockEntityData(false, pos).m_128437_(list, 9).toString(),
                    Game.game().blockEntityData(true, pos).m_128437_(list, 9).toString(), list);
        }
        AbstractServoMotorBE be = (AbstractServoMotorBE) Game.game().level.m_7702_(pos);
        be.m_142466_(be.m_187480_());
        assertEquals(12.5F, be.getCommandSequence().get(0)[1].getParam1());
        assertEquals(7.5F, be.getCommandSequence().get(0)[1].getParam2());
        assertEquals(33.3F, be.getSeparateControl().get(0).getCommands()[1].getParam1());
    }

    /** An EXEC step of a two-axis servo moves only the axis it sets; the axis set by the step before keeps its angle. */
    @Test
    void execStepKeepsTheAxesItDoesNotSet() {
        BlockPos pos = servo("two_axis_servo_motor", 13000, 2500);
        program(pos, new MotorCommand[]{new MotorCommand(EXEC, 30, 600), null, null, null},
                new MotorCommand[]{null, null, new MotorCommand(EXEC, 20, 600), null}, y(STOP, 0, 0));
        pulse(pos, "tick 10");
        assertArrayEquals(new float[]{30, 0, 20, 0}, joint(pos).getCurrentValue(), 1e-4F);
    }

    /** A ground servo_motor at (x, 64, z) looking up, joined to an iron block on it; the player stands by, hand empty. */
    private static BlockPos servo(int x, int z) {
        return servo("servo_motor", x, z);
    }

    /** As servo(x, z), with a servo of that kind. */
    private static BlockPos servo(String kind, int x, int z) {
        String at = x + " 64 " + z;
        Game.play("tp " + x + " 64 " + (z + 3), "hold", "place " + kind + " " + at + " 0 90", "place minecraft:iron_block " + x + " 65 " + z,
                "use " + at + " up sneak", "tick");
        return new BlockPos(x, 64, z);
    }

    /** The screen's sequence tab sends the list this way. */
    private static void program(BlockPos pos, MotorCommand[]... steps) {
        ModNetworkHandler.sendToServer(new UpdateSeqCommandsPacket(pos, List.of(steps)));
        Game.game().flush();
    }

    /** A redstone pulse from a source beside the servo, then the given verbs. */
    private static void pulse(BlockPos pos, String then) {
        String beside = (pos.m_123341_() + 1) + " 64 " + pos.m_123343_();
        Game.play("power " + beside + " 15", "power " + beside + " 0", then);
    }

    private static MotorCommand[] y(MotorCommandType type, float param1, float param2) {
        return new MotorCommand[]{null, new MotorCommand(type, param1, param2), null, null};
    }

    private static CommandConstraintComponent joint(BlockPos pos) {
        return ((AbstractServoMotorBE) Game.game().level.m_7702_(pos)).getCommandConstraintComponent();
    }
}

/*
 * Exercises the /vssw commands. Ships are saved as schematic files under vssw-schematics, listed,
 * loaded at a position with an optional rotation, and deleted, and ships are deleted singly,
 * together with related ships, or when massless. Ships are found by their exact world position
 * through shipAt, and servos inside a ship through servoIn. Servo state is set by sending a packet
 * to the server and flushing it before the save, so the schematic holds that state. The last test
 * checks that a server tick listener may register another listener.
 */
package net.mellalor.valkyrien_space_war.commands;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;
import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommandType;
import net.mellalor.valkyrien_space_war.block.joint.command.SeparateMotorCommand;
import net.mellalor.valkyrien_space_war.event.ServerEvent;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeparatePacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeqCommandsPacket;
import net.minecraft.core.BlockPos;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

import static org.junit.jupiter.api.Assertions.*;

class VsswCommandsTest {
    /**
     * Returns the first ship whose world position lies within 1e-6 of the point, or null. Loaded
     * ships are therefore looked up by the exact coordinates given to the load.
     */
    private static Ship shipAt(double x, double y, double z) {
        for (Ship ship : VSGameUtilsKt.getAllShips(Game.game().level)) {
            if (new Vector3d(ship.getTransform().getPositionInWorld()).distance(x, y, z) < 1e-6) return ship;
        }
        return null;
    }

    /** The servo standing in the ship's blocks, or null. */
    private static AbstractServoMotorBE servoIn(Ship ship) {
        // Walks every block position between the corners of the ship's AABB, both corners
        // included, and returns the first servo block entity met.
        var box = ship.getShipAABB();
        for (BlockPos pos : BlockPos.m_121976_(box.minX(), box.minY(), box.minZ(), box.maxX(), box.maxY(), box.maxZ())) {
            if (Game.game().level.m_7702_(pos) instanceof AbstractServoMotorBE servo) return servo;
        }
        return null;
    }

    private static MotorCommand[] turnY(float angle) {
        // Only slot 1 holds a command, an EXEC to the given angle with second parameter 0. The
        // tests below read it back through commands[1].
        return new MotorCommand[]{null, new MotorCommand(MotorCommandType.EXEC, angle, 0), null, null};
    }

    @Test
    void schematicSaveListLoadDeleteAndShipDeletion() {
        // assembleShip(0, 100) yields the ship whose position is (0.5, 65.5, 99.5).
        Game.assembleShip(0, 100);
        Ship original = shipAt(0.5, 65.5, 99.5);
        String slug = original.getSlug();

        // The chat reply names the schematic, and the file is written as testship.vssw.
        assertTrue(Game.play("/vssw schematic save " + slug + " testship").contains("[chat] 蓝图已保存: testship"));
        assertTrue(Files.exists(Path.of("vssw-schematics", "testship.vssw")));
        assertTrue(Game.play("/vssw schematic list").contains("testship"));

        // One load is unrotated at (200, 80, 200), the other is rotated 0 90 0 at (300, 80, 300).
        // Three ticks let both ships appear.
        Game.play("/vssw schematic load testship 200 80 200", "/vssw schematic load testship 300 80 300 0 90 0", "tick 3");
        Ship moved = shipAt(200, 80, 200);
        assertNotNull(moved);
        assertEquals(9000, moved.getInertiaData().getMass());
        Ship turned = shipAt(300, 80, 300);
        assertNotNull(turned);
        Quaterniond rot = new Quaterniond(turned.getTransform().getShipToWorldRotation());
        // For a unit quaternion, y = sin(angle/2) × the axis y. An angle of π/2 with |y| /
        // sin(π/4) = 1 therefore means a 90° turn about ±Y.
        assertEquals(Math.PI / 2, rot.angle(), 1e-6);
        assertEquals(1, Math.abs(rot.y) / Math.sin(rot.angle() / 2), 1e-6);

        assertTrue(Game.play("/vssw schematic delete testship").contains("已删除"));
        assertFalse(Files.exists(Path.of("vssw-schematics", "testship.vssw")));
        // Once the file is gone, a load of the name replies with a failure message.
        assertTrue(Game.play("/vssw schematic load testship").contains("加载失败"));

        assertTrue(Game.play("/vssw delete " + moved.getSlug()).contains("deleted"));
        // The deleted ship object stays readable and reports mass 0.
        assertEquals(0, moved.getInertiaData().getMass());
        // deleteAllRelatedShips empties the rotated ship, and deleteMasslessShips then removes
        // both emptied ships. The asserts check that neither position finds a ship while the
        // source ship stays.
        Game.play("/vssw deleteAllRelatedShips " + turned.getSlug(), "/vssw deleteMasslessShips");
        assertNull(shipAt(200, 80, 200));
        assertNull(shipAt(300, 80, 300));
        assertNotNull(shipAt(0.5, 65.5, 99.5));
    }

    @Test
    void aShipJoinedToTheGroundIsSavedAndDeletedWithoutTheGroundsOtherShips() {
        // Two ground servos stand at x 21000 and 21003, each with an iron block above. Sneak-using
        // each one upward with an empty hand leaves a ship at the block's centre joined to that
        // servo.
        Game.play("tp 21000.5 64 -3", "place servo_motor 21000 64 0 0 90", "place minecraft:iron_block 21000 65 0",
                "place servo_motor 21003 64 0 0 90", "place minecraft:iron_block 21003 65 0", "hold", "use 21000 64 0 up sneak", "use 21003 64 0 up sneak", "tick");
        Ship joined = shipAt(21000.5, 65.5, 0.5);
        assertTrue(Game.play("/vssw schematic save " + joined.getSlug() + " joined").contains("[chat] 蓝图已保存: joined"));
        assertTrue(Files.exists(Path.of("vssw-schematics", "joined.vssw")));
        Game.play("/vssw schematic delete joined");
        // Deleting everything related to one joined ship must not reach the other servo's ship
        // through the shared ground.
        assertTrue(Game.play("/vssw deleteAllRelatedShips " + joined.getSlug()).contains("deleted"));
        assertEquals(0, joined.getInertiaData().getMass());
        // 1000 is the mass of the untouched one-block ship.
        assertEquals(1000, shipAt(21003.5, 65.5, 0.5).getInertiaData().getMass(), "the ground is no ship that joins the two");
    }

    /** Whichever of two joined ships a schematic is saved from, that ship is the one a load puts at the target. */
    @Test
    void theShipSavedFromLandsAtTheTarget() {
        // Sneak-using the servo upward joins a second ship to it. Its id is then read from the
        // servo's attachment as shipId1.
        BlockPos servo = Game.servoOnShip("servo_motor", 22000, 100);
        Game.play("use " + Game.xyz(servo) + " up sneak", "tick");
        AbstractServoMotorBE motor = (AbstractServoMotorBE) Game.game().level.m_7702_(servo);
        Ship base = VsUtil.getShip(Game.game().level, servo);
        Ship joined = VsUtil.getShipById(Game.game().level, motor.getCommandConstraintComponent().getAttachment().shipId1());
        Game.play("/vssw schematic save " + base.getSlug() + " frombase", "/vssw schematic save " + joined.getSlug() + " fromjoined",
                "/vssw schematic load frombase 22200 80 100", "/vssw schematic load fromjoined 22400 80 100", "tick 3",
                "/vssw schematic delete frombase", "/vssw schematic delete fromjoined");
        // Each pasted ship's mass is compared with its source, so each load must have pasted the
        // ship the schematic was saved from.
        assertEquals(base.getInertiaData().getMass(), shipAt(22200, 80, 100).getInertiaData().getMass());
        assertEquals(joined.getInertiaData().getMass(), shipAt(22400, 80, 100).getInertiaData().getMass());
    }

    /** A pasted servo keeps each separate control's channel with its own commands, a channel without a ship id among them; one of a ship not pasted is cleared. */
    @Test
    void pastedSeparateControlsKeepTheirChannels() {
        BlockPos servo = Game.servoOnShip("servo_motor", 22000, 200);
        Ship ship = VsUtil.getShip(Game.game().level, servo);
        // The three channels are: "-lift" with nothing before the dash, "999999-far" with an id
        // not among the pasted ships, and one carrying this ship's id. After the paste they should
        // read "-lift", "" and the pasted ship's id, each still holding its angle of 10, 15 or 20.
        ModNetworkHandler.sendToServer(new UpdateSeparatePacket(servo, List.of(
                new SeparateMotorCommand("-lift", turnY(10)), new SeparateMotorCommand("999999-far", turnY(15)), new SeparateMotorCommand(ship.getId() + "-turn", turnY(20)))));
        Game.game().flush();
        Game.play("/vssw schematic save " + ship.getSlug() + " channels", "/vssw schematic load channels 22200 80 200", "tick 3",
                "/vssw schematic delete channels");
        Ship pasted = shipAt(22200, 80, 200);
        List<SeparateMotorCommand> controls = servoIn(pasted).getSeparateControl();
        assertEquals(List.of("-lift", "", pasted.getId() + "-turn"), controls.stream().map(SeparateMotorCommand::getRsChannelName).toList());
        assertEquals(List.of(10F, 15F, 20F), controls.stream().map(c -> c.getCommands()[1].getParam1()).toList());
    }

    /** A ship made around a servo joined on the ground saves and loads; the pasted servo keeps its sequence, without the joint. */
    @Test
    void aShipAroundAGroundJointIsSavedAndLoaded() {
        // The servo is first joined on the ground. Then the assembler placed beside it at z 301
        // builds a ship that contains the servo, and the sequence is set before that assembly.
        BlockPos servo = new BlockPos(22000, 64, 300);
        Game.play("tp 22000.5 64 303", "hold", "place servo_motor 22000 64 300 0 90", "place minecraft:iron_block 22000 65 300",
                "use 22000 64 300 up sneak", "tick");
        // A single EXEC 12.5 step is sent. The pasted sequence is expected to show it followed by
        // a STOP 0.0 step.
        ModNetworkHandler.sendToServer(new UpdateSeqCommandsPacket(servo, List.<MotorCommand[]>of(turnY(12.5F))));
        Game.game().flush();
        Game.play("place ship_assembler 22000 64 301 0 0", "use 22000 64 301");
        Ship ship = shipAt(22000.5, 64.5, 300.5);
        String saved = Game.play("/vssw schematic save " + ship.getSlug() + " aroundjoint");
        assertTrue(saved.contains("[chat] 蓝图已保存: aroundjoint"), saved);
        Game.play("/vssw schematic load aroundjoint 22200 80 300", "tick 3", "/vssw schematic delete aroundjoint");
        AbstractServoMotorBE pasted = servoIn(shipAt(22200, 80, 300));
        assertEquals(List.of("EXEC 12.5", "STOP 0.0"), pasted.getCommandSequence().stream().map(step -> step[1].getType() + " " + step[1].getParam1()).toList());
        // A null attachment means the ground joint is not carried into the paste.
        assertNull(pasted.getCommandConstraintComponent().getAttachment());
    }

    @Test
    void aDelayedTaskMayQueueAnother() {
        // Starts the game before any listener is registered.
        Game.game();
        int[] ran = {0};
        // The outer listener runs after 1 tick and adds an inner one. Within 3 ticks the inner
        // listener must have run exactly once.
        ServerEvent.addOnServerTickListener(1, () -> ServerEvent.addOnServerTickListener(1, () -> ran[0]++));
        Game.play("tick 3");
        assertEquals(1, ran[0]);
    }
}

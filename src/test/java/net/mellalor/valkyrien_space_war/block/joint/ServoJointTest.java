/*
 * Tests servo joints between two Valkyrien Skies ships. Game.servoOnShip places a servo, and
 * sneak-use makes the block in front a second ship. joint() reads the resulting attachment record
 * from the servo's CommandConstraintComponent. Constraint kinds are compared through
 * Game.constraintKinds and pair collision through Game.collide. The tests cover the default rigid
 * joint, PD MODE per servo kind, the New Joint and Delete Joint buttons, and breaking the servo.
 * They also cover PD torque restoring a ship teleported to a 30° turn, including after the servo's
 * block entity is rebuilt from saved data.
 */
package net.mellalor.valkyrien_space_war.block.joint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.function.vs.VsConstraintUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.game.ShipTeleportDataImpl;

import static org.junit.jupiter.api.Assertions.*;

class ServoJointTest {
    /**
     * These are the kinds a joint built without PD mode must yield. The list is compared in order,
     * so three attachment constraints are expected and nothing else.
     */
    private static final List<String> RIGID = List.of("VSAttachmentConstraint", "VSAttachmentConstraint", "VSAttachmentConstraint");

    /** Sneak-use on a servo standing on a ship makes the block in front a second ship, held to the first. */
    @Test
    void sneakUseJoinsTheBlockInFrontAsASecondShip() {
        BlockPos servo = Game.servoOnShip("servo_motor", 13000, 1000);
        String shown = Game.play("use " + Game.xyz(servo) + " up sneak", "tick", "ships");
        VsConstraintUtil.AttachmentConstraintRecord joint = joint(servo);
        assertTrue(Game.game().level.m_8055_(servo.m_7494_()).m_60795_());
        // The trailing comma stops a prefix match: without it, "slug=ship-1" would also match
        // "slug=ship-12".
        assertTrue(shown.contains("slug=ship-" + joint.shipId0() + ",") && shown.contains("slug=ship-" + joint.shipId1() + ","), shown);
        assertTrue(shown.contains("VSAttachmentConstraint(" + joint.shipId0() + ", " + joint.shipId1() + ", "), shown);
        assertEquals(RIGID, Game.constraintKinds(joint.shipId0(), joint.shipId1()));
        // Collision must be off between the two joined ships.
        assertFalse(Game.collide(joint.shipId0(), joint.shipId1()));
    }

    /** The screen's PD switch gives each kind its own constraints; collision goes off between the two ships only. */
    @Test
    void pdModeBuildsTheConstraintsOfEachKind() {
        // Insertion order gives each kind its own x; the values are the constraint kinds PD mode
        // must build for that kind.
        Map<String, List<String>> kinds = new LinkedHashMap<>();
        kinds.put("servo_motor", List.of("VSAttachmentConstraint", "VSHingeOrientationConstraint"));
        kinds.put("servo_cylinder", List.of("VSFixedOrientationConstraint", "VSSlideConstraint"));
        kinds.put("two_axis_servo_motor", List.of("VSAttachmentConstraint"));
        kinds.put("three_axis_servo_motor", List.of("VSAttachmentConstraint"));
        kinds.put("servo_almighty", List.of("VSAttachmentConstraint"));
        int x = 13100;
        for (Map.Entry<String, List<String>> kind : kinds.entrySet()) {
            // x grows by 30 before each use, so the servos stand at 13130, 13160 and so on up to
            // 13250, apart from one another.
            BlockPos servo = Game.servoOnShip(kind.getKey(), x += 30, 1000);
            // Sneak-use builds the joint first; the plain use then opens the screen whose PD MODE
            // switch is clicked.
            Game.play("use " + Game.xyz(servo) + " up sneak", "use " + Game.xyz(servo), "click PD MODE", "key ESCAPE", "tick");
            VsConstraintUtil.AttachmentConstraintRecord joint = joint(servo);
            assertEquals(kind.getValue(), Game.constraintKinds(joint.shipId0(), joint.shipId1()), kind.getKey());
            assertFalse(Game.collide(joint.shipId0(), joint.shipId1()), kind.getKey());
            // A ship must still collide with itself, so only the pair is exempt.
            assertTrue(Game.collide(joint.shipId0(), joint.shipId0()), kind.getKey());
        }
    }

    /** The screen's "new constraint" builds the joint once; "remove" and breaking the servo take it away. */
    @Test
    void screenButtonsAndBreakingBuildAndRemoveTheJoint() {
        BlockPos servo = Game.servoOnShip("three_axis_servo_motor", 13000, 1100);
        String at = Game.xyz(servo);
        // New Joint is clicked twice, yet RIGID still expects exactly three constraints, so the
        // second click must not add a joint.
        Game.play("use " + at, "click New Joint", "click New Joint", "tick");
        VsConstraintUtil.AttachmentConstraintRecord joint = joint(servo);
        assertEquals(RIGID, Game.constraintKinds(joint.shipId0(), joint.shipId1()));

        Game.play("click Delete Joint", "key ESCAPE", "tick");
        // Once deleted, the servo's record is null. The ids kept in the local joint check that the
        // constraints are gone and collision is back.
        assertNull(joint(servo));
        assertEquals(List.of(), Game.constraintKinds(joint.shipId0(), joint.shipId1()));
        assertTrue(Game.collide(joint.shipId0(), joint.shipId1()));

        BlockPos other = Game.servoOnShip("servo_cylinder", 13000, 1200);
        Game.play("use " + Game.xyz(other) + " up sneak", "tick");
        VsConstraintUtil.AttachmentConstraintRecord second = joint(other);
        // Breaking the servo must remove its constraints and restore collision just as Delete
        // Joint does.
        Game.play("break " + Game.xyz(other), "tick");
        assertEquals(List.of(), Game.constraintKinds(second.shipId0(), second.shipId1()));
        assertTrue(Game.collide(second.shipId0(), second.shipId1()));
    }

    /** In PD mode the hinge's torque turns a knocked ship back to the joint's pose. */
    @Test
    void pdTorqueTurnsTheJoinedShipBackToItsPose() {
        BlockPos servo = Game.servoOnShip("servo_motor", 13000, 1300);
        // Twenty ticks let the PD joint settle before the ship is knocked.
        Game.play("use " + Game.xyz(servo) + " up sneak", "use " + Game.xyz(servo), "click PD MODE", "key ESCAPE", "tick 20");
        Ship other = VsUtil.getShipById(Game.game().level, joint(servo).shipId1());
        Vector3d pos = new Vector3d(other.getTransform().getPositionInWorld());
        // The position is kept, the rotation is set to 30° about Y, and both velocities are
        // zeroed. After 20 ticks the rotation angle must be back within 1° of zero.
        VsUtil.getShipObjectWorldCore(Game.game().level).teleportShip((org.valkyrienskies.core.api.ships.ServerShip) other,
                new ShipTeleportDataImpl(pos, new Quaterniond().rotateY(Math.toRadians(30)), new Vector3d(), new Vector3d(), null, null));
        Game.play("tick 20");
        double angle = Math.toDegrees(new Quaterniond(other.getTransform().getShipToWorldRotation()).angle());
        assertEquals(0, angle, 1);
    }

    /** A PD joint riveted onto a ship's top face turns the knocked ship back to its pose after the servo is unloaded and loaded from its saved data. */
    @Test
    void pdTorqueKeepsTheRivetedPoseAfterTheServoIsReloaded() {
        BlockPos onShip = Game.shipAt(13000, 1400);
        BlockPos servo = new BlockPos(13000, 64, 1405);
        String at = Game.xyz(servo);
        // The riveter is used on the servo and then on the ship's top face, and useitem sneak
        // completes the rivet before the screen switches on PD MODE.
        Game.play("place three_axis_servo_motor " + at + " 0 90", "hold riveter", "use " + at + " up", "use " + Game.xyz(onShip) + " up",
                "useitem sneak", "hold", "use " + at, "click PD MODE", "key ESCAPE", "tick 20");
        ServerLevel level = Game.game().level;
        Ship other = VsUtil.getShipById(level, joint(servo).shipId1());
        // The settled pose is kept as the target that the reloaded joint must restore.
        Quaterniond pose = new Quaterniond(other.getTransform().getShipToWorldRotation());
        BlockState state = level.m_8055_(servo);
        BlockEntity old = level.m_7702_(servo);
        // The data is saved and onChunkUnloaded is called. The position is then set to
        // Blocks.f_50016_ and back to its state with flag 0, and the saved data is loaded into the
        // block entity found there, as an unload and reload would.
        CompoundTag saved = old.m_187480_();
        old.onChunkUnloaded();
        level.m_7731_(servo, Blocks.f_50016_.m_49966_(), 0);
        level.m_7731_(servo, state, 0);
        level.m_7702_(servo).m_142466_(saved);
        VsUtil.getShipObjectWorldCore(level).teleportShip((ServerShip) other, new ShipTeleportDataImpl(new Vector3d(other.getTransform().getPositionInWorld()),
                new Quaterniond().rotateY(Math.toRadians(30)).mul(pose), new Vector3d(), new Vector3d(), null, null));
        Game.play("tick 20");
        // This is the angle between two rotations, 2·acos(|dot|). The absolute value treats q and
        // -q as the same rotation, and min(1, …) keeps rounding above 1 out of acos. An equal pose
        // gives dot 1 and 0°; a leftover 30° turn gives about cos 15° ≈ 0.966, and so 30°.
        double turned = Math.toDegrees(2 * Math.acos(Math.min(1, Math.abs(pose.dot(other.getTransform().getShipToWorldRotation())))));
        assertEquals(0, turned, 1);
    }

    /**
     * Returns null when the servo holds no joint, which the delete check relies on.
     */
    private static VsConstraintUtil.AttachmentConstraintRecord joint(BlockPos servo) {
        return ((AbstractServoMotorBE) Game.game().level.m_7702_(servo)).getCommandConstraintComponent().getAttachment();
    }
}

/*
 * Drives a servo hinge between two ships. addConstraint ties the ships with an attachment and a
 * hinge-orientation constraint, and onPhyTick then turns ship1 about the free axis with a PD
 * torque. Each physics tick, the target orientation is built from ship0's world rotation, the
 * commanded angles in currentValue and the block's facing. The error between that target and
 * ship1's rotation feeds the torque. Both methods share the attachment record and constraintIds
 * from CommandConstraintComponent, so onPhyTick does nothing until addConstraint has stored an
 * attachment.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import kotlin.jvm.functions.Function1;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.mellalor.valkyrien_space_war.block.joint.command.CmdEffectiveRange;
import net.mellalor.valkyrien_space_war.function.vs.VsConstraintUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.apigame.constraints.VSAttachmentConstraint;
import org.valkyrienskies.core.apigame.constraints.VSHingeOrientationConstraint;
import org.valkyrienskies.core.apigame.world.ServerShipWorldCore;

public class HingeConstraintComponent extends CommandConstraintComponent {
    /**
     * Per-axis cap on the torque before it is scaled by the moment of inertia tensor.
     */
    private static final double MAX_TORQUE = 100000000;
    /**
     * Cached hinge record. removeConstraints clears it, so each addConstraint call builds a fresh
     * one.
     */
    private VsConstraintUtil.HingeConstraintRecord hinge;

    public HingeConstraintComponent(AbstractServoMotorBE be, CmdEffectiveRange effectiveRange) {
        super(be, effectiveRange);
    }

    @Override
    public void onPhyTick(PhysShip ship1, VsUtil.PhysImplSnapshot ship1Snapshot, @NotNull Function1<? super Long, ? extends PhysShip> lookupPhysShip) {
        // No constraint has been built yet, so there is nothing to drive.
        if (attachment == null) return;

        PhysShip ship0 = lookupPhysShip.invoke(attachment.shipId0());
        Quaterniond targetRot;
        VsUtil.PhysImplSnapshot ship0Snapshot = null;
        // When the lookup returns null, the target starts from the identity rotation instead of
        // ship0's orientation.
        if (ship0 != null) {
            targetRot = new Quaterniond(ship0.getTransform().getShipToWorldRotation());
            ship0Snapshot = VsUtil.createPhysImplSnapshot(ship0);
        } else {
            targetRot = new Quaterniond();
        }

        // Commanded angles are in degrees and are applied in Z, X, Y order.
        Quaterniond originalRot = new Quaterniond().rotateZ(Math.toRadians(currentValue[2])).rotateX(Math.toRadians(currentValue[0])).rotateY(Math.toRadians(currentValue[1]));
        Quaterniond temp = new Quaterniond(getRotationYFromState());
        // Conjugating by the block's Y rotation expresses the command in the block's turned frame.
        // The copy of temp is taken before temp.conjugate() changes temp in place, so the product
        // stays correct.
        Quaterniond temp2 = new Quaterniond(temp).mul(originalRot).mul(temp.conjugate());
        targetRot = targetRot.mul(temp2);
        if (rotFromD3DDataValue != null) {
            targetRot = targetRot.mul(rotFromD3DDataValue);
        }

        // errRot is ship1's rotation relative to the target. Identity means no error and gives
        // x_rot = y_rot = z_rot = 0.
        var errRot = new Quaterniond(targetRot).conjugate().mul(new Quaterniond(ship1Snapshot.rot()));
        Vector3f xPoint = errRot.transform(new Vector3f(1, 0, 0));
        Vector3f zPoint = errRot.transform(new Vector3f(0, 0, 1));

        // Angles in degrees are read from where the rotated Z and X axes point. For example, a
        // zPoint of (1, 0, 1)/√2 gives y_rot = -45.
        float y_rot = (float) (Math.toDegrees(-Math.atan2(zPoint.x(), zPoint.z())));
        float x_rot = (float) (Math.toDegrees(Math.atan2(zPoint.y(), zPoint.z())));
        float z_rot = (float) (Math.toDegrees(-Math.atan2(xPoint.y(), xPoint.x())));

        // 计算角速度
        Vector3d currentRelativeOmega;
        // Angular velocity is taken relative to ship0 when it exists, otherwise it is ship1's own.
        if (ship0Snapshot != null) {
            Vector3d omega0 = new Vector3d(ship0Snapshot.omega());
            Vector3d omega1 = new Vector3d(ship1Snapshot.omega());
            currentRelativeOmega = omega1.sub(omega0);
        } else {
            currentRelativeOmega = new Vector3d(ship1Snapshot.omega());
        }

        // Rotating by ship1's inverse rotation puts omega in ship1's local axes, the same frame as
        // the angle errors.
        Quaterniond conjugate = new Quaterniond(ship1Snapshot.rot()).conjugate();
        // 转到电机坐标系
        currentRelativeOmega = conjugate.transform(currentRelativeOmega);

        // 计算力矩
        Vector3d torque = new Vector3d(x_rot * rot_p + (-currentRelativeOmega.x()) * rot_d, y_rot * rot_p + (-currentRelativeOmega.y()) * rot_d, z_rot * rot_p + (-currentRelativeOmega.z()) * rot_d);

        // Apply the torque
        Direction ship1Dir = Direction.m_122376_(d3DDataValue);
        // getTorqueFromFace keeps only the component on the axis of the face given by
        // d3DDataValue. That component is then scaled by ship1's inertia tensor, so rot_p and
        // rot_d work on angular acceleration rather than raw torque.
        ship1.applyRotDependentTorque(getTorqueFromFace(torque, ship1Dir).mul(ship1Snapshot.momentOfInertiaTensor()));
    }

    /**
     * Keeps one axis and caps it. For example, (5e8, 3, -2) on an X face becomes (1e8, 0, 0).
     */
    @NotNull
    private Vector3d getTorqueFromFace(Vector3d force, Direction dir) {
        force = switch (dir.m_122434_()) {
            case X -> new Vector3d(Mth.m_14008_(force.x(), -MAX_TORQUE, MAX_TORQUE), 0, 0);
            case Y -> new Vector3d(0, Mth.m_14008_(force.y(), -MAX_TORQUE, MAX_TORQUE), 0);
            case Z -> new Vector3d(0, 0, Mth.m_14008_(force.z(), -MAX_TORQUE, MAX_TORQUE));
        };
        return force;
    }

    @Override
    protected void addConstraint(ServerLevel level, VsConstraintUtil.AttachmentConstraintRecord attachment0) {
        // Clearing the old constraints first also nulls hinge, so the branch below always runs.
        removeConstraints(level);

        if (hinge == null) {
            // The hinge frame is the block's Y rotation followed by a quarter turn about Z. mul
            // writes into a new quaternion, so the value from getRotationYFromState is not
            // altered.
            Quaterniond hingeRot = getRotationYFromState().mul(new Quaterniond().rotateZ(Math.PI / 2), new Quaterniond()).normalize();
            hinge = new VsConstraintUtil.HingeConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), hingeRot, hingeRot, false);
        }

        Integer newAttachment0 = null,
            newHingeConstraint = null;

        VSAttachmentConstraint attachmentConstraint0 = createVSAttachmentConstraint(level, attachment0, 1e-10, 1.0e10);
        newAttachment0 = VsUtil.createNewConstraint(level, attachmentConstraint0);
        // Both local rotations use localRot0, so the two ships are held with equal hinge frames.
        // The 1e-20 and 1e+20 arguments sit at the extremes of their ranges.
        VSHingeOrientationConstraint hingeConstraint = new VSHingeOrientationConstraint(
                checkShipId(level, hinge.shipId0()),
                checkShipId(level, hinge.shipId1()),
                1e-20,
                hinge.localRot0(),
                hinge.localRot0(),
                1e+20
        );
        newHingeConstraint = VsUtil.createNewConstraint(level, hingeConstraint);

        // Success is judged by the attachment id alone.
        if (newAttachment0 != null) {
            attachment = attachment0;

            // An id of -1 skips the collision changes. Otherwise collisions are turned off between
            // the pair, and between ship1 and every ship returned as related to it.
            if (attachment.shipId0() != -1 && attachment.shipId1() != -1) {
                ServerShipWorldCore shipObjectWorldCore = VsUtil.getShipObjectWorldCore(level);
                shipObjectWorldCore.disableCollisionBetweenBodies(attachment.shipId0(), attachment.shipId1());
                VsUtil.getAllRelatedShips(level, attachment.shipId1()).forEach((shipId, constraints) -> {
                    shipObjectWorldCore.disableCollisionBetweenBodies(attachment.shipId1(), shipId);
                });
            }

            constraintIds.add(newAttachment0);
            constraintIds.add(newHingeConstraint);

            be.m_6596_();
        }
    }

    @Override
    public void removeConstraints(ServerLevel serverLevel) {
        super.removeConstraints(serverLevel);
        // Dropping the cached record forces the next addConstraint to rebuild it.
        hinge = null;
    }
}

/*
 * Drives a linear servo between two ships. updateConstraint places the anchors from the block
 * centre and from the commanded angles and slide in currentValue. It then either hands four rigid
 * attachment records to addConstraint or, in PD mode, builds a fixed-orientation and slide
 * constraint through the single-record addConstraint. Once an attachment is stored, onPhyTick
 * pushes ship1 toward the slid anchor saved in attachSelfPos with a PD force scaled by ship1's
 * mass, and pushes ship0 the opposite way. The gains move_p and move_d persist through load and
 * saveAdditional.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import kotlin.jvm.functions.Function1;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.mellalor.valkyrien_space_war.block.joint.command.CmdEffectiveRange;
import net.mellalor.valkyrien_space_war.function.vs.VsConstraintUtil;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaterniond;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.apigame.constraints.VSFixedOrientationConstraint;
import org.valkyrienskies.core.apigame.constraints.VSSlideConstraint;
import org.valkyrienskies.core.apigame.world.ServerShipWorldCore;

public class SliderConstraintComponent extends CommandConstraintComponent {
    /**
     * Used three ways: as the per-axis clamp on position error, as the basis of the clamp of ten
     * on relative velocity, and as the slide constraint's range.
     */
    public static final int MAX_SLIDER_DIST = 15;
    /**
     * Proportional and damping gains for the slide force. The defaults stay when the saved tag
     * lacks them.
     */
    private float move_p = 50f;
    private float move_d = 20f;
    private static final double MAX_FORCE = 100000000;
    /**
     * Slide target in ship0 coordinates, including the slide offset. It is null until
     * updateConstraint runs, and until then onPhyTick falls back to the attachment's localPos0.
     */
    private Vector3d attachSelfPos;
    private VSFixedOrientationConstraint fixedOrientationConstraint;
    private VSSlideConstraint vsSlideConstraint;

    public SliderConstraintComponent(AbstractServoMotorBE be, CmdEffectiveRange effectiveRange) {
        super(be, effectiveRange);
    }

    @Override
    public void onPhyTick(PhysShip ship1, VsUtil.PhysImplSnapshot ship1Snapshot, @NotNull Function1<? super Long, ? extends PhysShip> lookupPhysShip) {
        // Nothing to drive until an attachment record is stored.
        if (attachment == null) return;

        PhysShip ship0 = lookupPhysShip.invoke(attachment.shipId0());
        VsUtil.PhysImplSnapshot ship0Snapshot = null;
        if (ship0 != null) {
            ship0Snapshot = VsUtil.createPhysImplSnapshot(ship0);
        }

        Vector3d pos0 = new Vector3d(attachSelfPos == null ? attachment.localPos0() : attachSelfPos);
        // Without ship0, the anchor is used directly as a world position.
        if (ship0 != null) {
            pos0 = ship0.getTransform().getShipToWorld().transformPosition(pos0);
        }

        Vector3d constraintPos = ship1.getTransform().getShipToWorld().transformPosition(attachment.localPos1(), new Vector3d());


        // The clamped position error serves as the desired velocity. For example, an error of (20,
        // -3, 0) becomes (15, -3, 0). The dest form leaves pos0 unchanged.
        Vector3d posErr = pos0.sub(constraintPos, new Vector3d());
        Vector3d desiredVelocity = clampVector(posErr, MAX_SLIDER_DIST);
        Vector3d currentRelativeVelocity;
        if (ship0 != null) {
            Vector3d velocity0 = new Vector3d(ship0Snapshot.velocity());
            Vector3d velocity1 = new Vector3d(ship1Snapshot.velocity());
            currentRelativeVelocity = velocity1.sub(velocity0);
        } else {
            currentRelativeVelocity = new Vector3d(ship1Snapshot.velocity());
        }
        // Relative velocity is clamped to ±10 per axis before damping.
        currentRelativeVelocity = clampVector(currentRelativeVelocity, MAX_SLIDER_DIST - 5);

        Vector3d force1 = new Vector3d(desiredVelocity.x() * move_p + (-currentRelativeVelocity.x()) * move_d,
                desiredVelocity.y() * move_p + (-currentRelativeVelocity.y()) * move_d,
                desiredVelocity.z() * move_p + (-currentRelativeVelocity.z()) * move_d);
        // Multiplying by mass makes the gains act as accelerations. For example, an x error of 15,
        // an x velocity of 2 and a mass of 1000 give (15·50 − 2·20)·1000 = 710000.
        force1.mul(ship1Snapshot.shipMass());

        Direction ship1Dir = Direction.m_122376_(d3DDataValue);
        // The world force is turned into ship1's local axes. Only the component on the axis of the
        // face from d3DDataValue is kept, capped at ±MAX_FORCE.
        Vector3d forceOnShip1 = ship1.getTransform().getWorldToShip().transformDirection(force1, new Vector3d());
        forceOnShip1 = getForceFromFace(forceOnShip1, ship1Dir);
        ship1.applyRotDependentForce(forceOnShip1);

        // The reaction on ship0 uses the opposite force, filtered on selfDir's axis. It is applied
        // at the constraint point taken relative to ship0's getPositionInShip(), so it can also
        // turn ship0.
        if (ship0 != null) {
            Vector3d consOnShip0 = ship0.getTransform().getWorldToShip().transformPosition(constraintPos, new Vector3d());
            Vector3d sub = new Vector3d(consOnShip0).sub(ship0.getTransform().getPositionInShip());
            Vector3d forceOnShip0 = ship0.getTransform().getWorldToShip().transformDirection(new Vector3d(force1).negate());
            forceOnShip0 = getForceFromFace(forceOnShip0, selfDir);
            ship0.applyRotDependentForceToPos(forceOnShip0, sub);
        }


    }

    @Override
    protected void updateConstraint(VsConstraintUtil.AttachmentConstraintRecord attachment0) {
        Level level = be.m_58904_();
        // Runs only with a non-null level whose f_46443_ flag is false.
        if (level == null || level.f_46443_) return;

        ServerLevel serverLevel = (ServerLevel) level;
        LoadedServerShip otherShip = VsUtil.getLoadedShipById(serverLevel, attachment0.shipId1());
        // Lever length for the extra anchors. It stays 2 when ship1 is not loaded.
        int shipMaxSize = 2;
        if (otherShip != null) {
            shipMaxSize = VsUtil.getShipMaxSize(otherShip);
        } else {
            // Each call made while ship1 is not loaded counts up. At 60, the joint is removed with
            // initValues true.
            noShipFlicker++;
            if (noShipFlicker >= 60) {
                removeConstraintAndCollision(true);
                return;
            }
        }

        // Block Y rotation first, then the commanded angles in degrees in Z, X, Y order, then the
        // turn from be.rotationYFromState undone.
        Quaterniond rot = new Quaterniond(getRotationYFromState())
                .rotateZ(Math.toRadians(currentValue[2]))
                .rotateX(Math.toRadians(currentValue[0]))
                .rotateY(Math.toRadians(currentValue[1]))
                .rotateY(-be.rotationYFromState);

        // The anchor sits half a block from the centre along the rotated Y axis, plus the slide
        // amount currentValue[3]. For example, a slide of 2 puts it 2.5 out.
        Vector3d attachmentSelfPos0 = new Vector3d(blockCenter.m_7096_(), blockCenter.m_7098_(), blockCenter.m_7094_())
                .add(rot.transform(new Vector3d(0, 0.5 + currentValue[3], 0)));
        attachSelfPos = new Vector3d(attachmentSelfPos0);

        // In PD mode the constraint anchor stays at 0.5 with no slide. The slide is reached
        // instead by the onPhyTick forces toward attachSelfPos.
        if (isPDMode) {
            attachmentSelfPos0 = new Vector3d(blockCenter.m_7096_(), blockCenter.m_7098_(), blockCenter.m_7094_())
                    .add(rot.transform(new Vector3d(0, 0.5, 0)));
            attachment0 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos0, attachment0.localPos1(), 0.0);
            addConstraint(serverLevel, attachment0);
            return;
        }

        attachment0 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos0, attachment0.localPos1(), 0.0);

        // Frame on the other side: the rotation for the face opposite d3DDataValue, turned
        // otherAngle degrees about Y.
        Quaterniond targetRotationFromState = VsUtil.getRotationHingeFromState(Direction.m_122376_(d3DDataValue).m_122424_())
                .rotateY(Math.toRadians(otherAngle));

        // Three more anchor pairs sit shipMaxSize out along Z, Y and X in the two frames. Together
        // with the main pair they pin orientation as well as position. For example, a shipMaxSize
        // of 4 puts them 4 blocks off.
        Vector3d transform = rot.transform(new Vector3d(0, 0, shipMaxSize));
        Vector3d attachmentSelfPos1 = new Vector3d(attachment0.localPos0()).add(transform);
        Vector3d transform1 = targetRotationFromState.transform(new Vector3d(0, 0, shipMaxSize));
        Vector3d attachmentOtherPos1 = new Vector3d(attachment0.localPos1()).add(transform1);

        Vector3d t2 = rot.transform(new Vector3d(0, shipMaxSize, 0));
        Vector3d attachmentSelfPos2 = new Vector3d(attachment0.localPos0()).add(t2);
        Vector3d transform2 = targetRotationFromState.transform(new Vector3d(0, shipMaxSize, 0));
        Vector3d attachmentOtherPos2 = new Vector3d(attachment0.localPos1()).add(transform2);

        Vector3d t3 = rot.transform(new Vector3d(shipMaxSize, 0, 0));
        Vector3d attachmentSelfPos3 = new Vector3d(attachment0.localPos0()).add(t3);
        Vector3d transform3 = targetRotationFromState.transform(new Vector3d(shipMaxSize, 0, 0));
        Vector3d attachmentOtherPos3 = new Vector3d(attachment0.localPos1()).add(transform3);


        var attachment1 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos1, attachmentOtherPos1, 0.0);
        var attachment2 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos2, attachmentOtherPos2, 0.0);
        var attachment3 = new VsConstraintUtil.AttachmentConstraintRecord(attachment0.shipId0(), attachment0.shipId1(), attachmentSelfPos3, attachmentOtherPos3, 0.0);

        // All four records go together to the multi-record addConstraint.
        addConstraint(serverLevel, attachment0, attachment1, attachment2, attachment3);
    }

    @NotNull
    private Vector3d getForceFromFace(Vector3d force, Direction dir) {
        force = switch (dir.m_122434_()) {
            case X -> new Vector3d(Mth.m_14008_(force.x(), -MAX_FORCE, MAX_FORCE), 0, 0);
            case Y -> new Vector3d(0, Mth.m_14008_(force.y(), -MAX_FORCE, MAX_FORCE), 0);
            case Z -> new Vector3d(0, 0, Mth.m_14008_(force.z(), -MAX_FORCE, MAX_FORCE));
        };
        return force;
    }

    /**
     * Clamps each component separately. For example, (20, -3, -40) with a max of 15 gives (15, -3,
     * -15).
     */
    private Vector3d clampVector(Vector3dc vec, double max) {
        return new Vector3d(
                Math.max(-max, Math.min(vec.x(), max)),
                Math.max(-max, Math.min(vec.y(), max)),
                Math.max(-max, Math.min(vec.z(), max))
        );
    }

    private Vector3d pdControl(Vector3d velocity, Vector3d targetVelocity, float p, float d) {
        return new Vector3d((targetVelocity.x() - velocity.x()) * p + (-velocity.x()) * d,
                (targetVelocity.y() - velocity.y()) * p + (-velocity.y()) * d,
                (targetVelocity.z() - velocity.z()) * p + (-velocity.z()) * d);
    }

    @Override
    protected void addConstraint(ServerLevel level, VsConstraintUtil.AttachmentConstraintRecord attachment0) {
        // The record is stored even when no new constraints get built.
        this.attachment = attachment0;
        // Builds only when a fixed orientation exists or no slide constraint exists.
        // removeConstraints clears both, so a fresh or cleared component always passes.
        if (fixedOrientationConstraint != null || vsSlideConstraint == null) {
            removeConstraints(level);

            // The same quarter-turn frame as the hinge component is applied on both sides, so the
            // ships keep their relative orientation while sliding.
            Quaterniond hingeRot = getRotationYFromState().mul(new Quaterniond().rotateZ(Math.PI / 2), new Quaterniond()).normalize();
            fixedOrientationConstraint = new VSFixedOrientationConstraint(
                    checkShipId(level, attachment0.shipId0()), checkShipId(level, attachment0.shipId1()),
                    1e-20,
                    hingeRot, hingeRot, 1e20
            );
            Integer newFixedOrientation = VsUtil.createNewConstraint(level, fixedOrientationConstraint);
            // Slides along getFaceVector() between the two anchors, within MAX_SLIDER_DIST.
            vsSlideConstraint = new VSSlideConstraint(checkShipId(level, attachment0.shipId0()), checkShipId(level, attachment0.shipId1()),
                    1e-10, attachment0.localPos0(), attachment0.localPos1(), 1e10, getFaceVector(), (double) MAX_SLIDER_DIST
            );

            Integer newSlideConstraint = VsUtil.createNewConstraint(level, vsSlideConstraint);

            // Collisions are changed and ids recorded only when both constraints were created.
            if (newFixedOrientation != null && newSlideConstraint != null) {
                this.attachment = attachment0;

                if (attachment.shipId0() != -1 && attachment.shipId1() != -1) {
                    ServerShipWorldCore shipObjectWorldCore = VsUtil.getShipObjectWorldCore(level);
                    shipObjectWorldCore.disableCollisionBetweenBodies(attachment.shipId0(), attachment.shipId1());
                    VsUtil.getAllRelatedShips(level, attachment.shipId1()).forEach((shipId, constraints) -> {
                        shipObjectWorldCore.disableCollisionBetweenBodies(attachment.shipId1(), shipId);
                    });
                }

                constraintIds.add(newFixedOrientation);
                constraintIds.add(newSlideConstraint);

                be.m_6596_();
            }
        }
    }

    @Override
    public void removeConstraints(ServerLevel serverLevel) {
        super.removeConstraints(serverLevel);
        // Clearing both lets the next addConstraint pass its guard and rebuild.
        vsSlideConstraint = null;
        fixedOrientationConstraint = null;
    }

    @Override
    public void load(CompoundTag tag) {
        super.load(tag);
        // Each gain is read only when its key is present, so tags without it keep the default.
        if (tag.m_128441_("move_p")) {
            move_p = tag.m_128457_("move_p");
        }

        if (tag.m_128441_("move_d")) {
            move_d = tag.m_128457_("move_d");
        }
    }

    @Override
    public void saveAdditional(CompoundTag tag) {
        super.saveAdditional(tag);
        // Written as floats under the same keys that load reads.
        tag.m_128350_("move_p", move_p);
        tag.m_128350_("move_d", move_d);
    }
}

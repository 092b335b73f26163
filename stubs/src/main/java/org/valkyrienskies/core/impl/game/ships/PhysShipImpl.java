// Stand-in for Valkyrien Skies: PhysShipImpl.
package org.valkyrienskies.core.impl.game.ships;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;
import org.valkyrienskies.physics_api.PoseVel;

/**
 * One physics step's view of a ship: its pose, velocities and inertia at the start of the step,
 * and the forces and torques (world axes) applied during it.
 */
public class PhysShipImpl implements PhysShip {
    private final long id;
    private final ShipTransform transform;
    private final PoseVel poseVel;
    private final PhysInertia inertia;
    final Vector3d force = new Vector3d();
    final Vector3d torque = new Vector3d();

    public PhysShipImpl(long id, ShipTransform transform, Vector3dc velocity, Vector3dc omega, PhysInertia inertia) {
        this.id = id;
        this.transform = transform;
        this.poseVel = new PoseVel(transform.getPositionInWorld(), transform.getShipToWorldRotation(), velocity, omega);
        this.inertia = inertia;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public ShipTransform getTransform() {
        return transform;
    }

    public PoseVel getPoseVel() {
        return poseVel;
    }

    public PhysInertia getInertia() {
        return inertia;
    }

    @Override
    public void applyInvariantForce(Vector3dc force) {
        this.force.add(force);
    }

    @Override
    public void applyInvariantForceToPos(Vector3dc force, Vector3dc pos) {
        this.force.add(force);
        Vector3d arm = poseVel.getRot().transform(pos, new Vector3d());
        this.torque.add(arm.cross(force));
    }

    @Override
    public void applyRotDependentForce(Vector3dc force) {
        this.force.add(poseVel.getRot().transform(force, new Vector3d()));
    }

    @Override
    public void applyRotDependentForceToPos(Vector3dc force, Vector3dc pos) {
        this.force.add(poseVel.getRot().transform(force, new Vector3d()));
        this.torque.add(poseVel.getRot().transform(new Vector3d(pos).cross(force)));
    }

    @Override
    public void applyRotDependentTorque(Vector3dc torque) {
        this.torque.add(poseVel.getRot().transform(torque, new Vector3d()));
    }
}

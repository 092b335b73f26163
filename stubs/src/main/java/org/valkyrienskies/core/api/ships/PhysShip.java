// Stand-in for Valkyrien Skies: PhysShip.
package org.valkyrienskies.core.api.ships;

import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

/**
 * The physics-side view of a ship. Forces and torques given here are added up and applied by
 * the next integration step; "invariant" values are in world axes, "rot dependent" ones in ship
 * axes. Positions are offsets from the centre of mass in ship axes.
 */
public interface PhysShip {
    long getId();

    /** The ship's transform at the start of this physics step. */
    ShipTransform getTransform();

    void applyInvariantForce(Vector3dc force);

    void applyInvariantForceToPos(Vector3dc force, Vector3dc pos);

    void applyRotDependentForce(Vector3dc force);

    void applyRotDependentForceToPos(Vector3dc force, Vector3dc pos);

    void applyRotDependentTorque(Vector3dc torque);
}

// Stand-in for Valkyrien Skies: PhysInertia.
package org.valkyrienskies.core.impl.game.ships;

import org.joml.Matrix3d;
import org.joml.Matrix3dc;

public class PhysInertia {
    private final double shipMass;
    private final Matrix3dc momentOfInertiaTensor;

    public PhysInertia(double shipMass, Matrix3dc momentOfInertiaTensor) {
        this.shipMass = shipMass;
        this.momentOfInertiaTensor = new Matrix3d(momentOfInertiaTensor);
    }

    public double getShipMass() {
        return shipMass;
    }

    public Matrix3dc getMomentOfInertiaTensor() {
        return momentOfInertiaTensor;
    }
}

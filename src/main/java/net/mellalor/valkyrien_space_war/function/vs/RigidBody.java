/*
 * Mutable holder for a body's mass, its centre-of-mass position and a single scalar moment of
 * inertia, with a two-decimal text form.
 */
package net.mellalor.valkyrien_space_war.function.vs;

import org.joml.Vector3d;

public class RigidBody {

    public double mass;
    public Vector3d centerOfMass;
    public double inertiaScalar;

    /**
     * Keeps the given vector reference, so later changes made to that vector show up in this body.
     */
    public RigidBody(double mass, Vector3d centerOfMass, double inertiaScalar) {
        this.mass = mass;
        this.centerOfMass = centerOfMass;
        this.inertiaScalar = inertiaScalar;
    }

    @Override
    public String toString() {
        return String.format("Mass: %.2f kg, COM: [%.2f, %.2f, %.2f], Inertia: %.2f",
                mass, centerOfMass.x, centerOfMass.y, centerOfMass.z, inertiaScalar);
    }

}

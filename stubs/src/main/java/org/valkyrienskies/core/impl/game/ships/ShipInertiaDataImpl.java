// Stand-in for Valkyrien Skies: ShipInertiaDataImpl (mass data computed from a ship's blocks).
package org.valkyrienskies.core.impl.game.ships;

import java.util.Collection;

import org.joml.Matrix3d;
import org.joml.Matrix3dc;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3ic;
import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;

public class ShipInertiaDataImpl implements ShipInertiaData {
    /** Mass the stand-in gives every solid block, in kilograms. */
    public static final double BLOCK_MASS = 1000.0;

    private final double mass;
    private final Vector3dc centerOfMassInShip;
    private final Matrix3dc momentOfInertiaTensor;

    /** Point masses of BLOCK_MASS at the block centres, each a unit cube. */
    public ShipInertiaDataImpl(Collection<? extends Vector3ic> blocks) {
        Vector3d com = new Vector3d();
        for (Vector3ic b : blocks) {
            com.add(b.x() + 0.5, b.y() + 0.5, b.z() + 0.5);
        }
        if (!blocks.isEmpty()) {
            com.div(blocks.size());
        }
        Matrix3d tensor = new Matrix3d().zero();
        for (Vector3ic b : blocks) {
            double rx = b.x() + 0.5 - com.x, ry = b.y() + 0.5 - com.y, rz = b.z() + 0.5 - com.z;
            double rr = rx * rx + ry * ry + rz * rz + 1.0 / 6.0;
            tensor.m00 += BLOCK_MASS * (rr - rx * rx);
            tensor.m11 += BLOCK_MASS * (rr - ry * ry);
            tensor.m22 += BLOCK_MASS * (rr - rz * rz);
            tensor.m01 -= BLOCK_MASS * rx * ry;
            tensor.m02 -= BLOCK_MASS * rx * rz;
            tensor.m12 -= BLOCK_MASS * ry * rz;
        }
        tensor.m10 = tensor.m01;
        tensor.m20 = tensor.m02;
        tensor.m21 = tensor.m12;
        // Every block counts BLOCK_MASS here, whereas Valkyrien Skies looks up a mass for each
        // block state.
        this.mass = BLOCK_MASS * blocks.size();
        this.centerOfMassInShip = com;
        this.momentOfInertiaTensor = tensor;
    }

    @Override
    public double getMass() {
        return mass;
    }

    public Vector3dc getCenterOfMassInShip() {
        return centerOfMassInShip;
    }

    @Override
    public Matrix3dc getMomentOfInertiaTensor() {
        return momentOfInertiaTensor;
    }
}

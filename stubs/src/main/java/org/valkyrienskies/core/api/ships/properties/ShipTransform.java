// Stand-in for Valkyrien Skies: ShipTransform.
package org.valkyrienskies.core.api.ships.properties;

import org.joml.Matrix4dc;
import org.joml.Quaterniondc;
import org.joml.Vector3dc;

/**
 * A ship's position, rotation and scaling, plus both transform matrices.
 */
public interface ShipTransform {
    Vector3dc getPositionInWorld();

    Vector3dc getPositionInShip();

    Quaterniondc getShipToWorldRotation();

    Vector3dc getShipToWorldScaling();

    Matrix4dc getShipToWorld();

    Matrix4dc getWorldToShip();
}

// Stand-in for Valkyrien Skies: ShipInertiaData.
package org.valkyrienskies.core.api.ships.properties;

import org.joml.Matrix3dc;

public interface ShipInertiaData {
    double getMass();

    /** About the centre of mass, in ship axes. */
    Matrix3dc getMomentOfInertiaTensor();
}

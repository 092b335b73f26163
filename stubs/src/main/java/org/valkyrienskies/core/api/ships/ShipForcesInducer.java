// Stand-in for Valkyrien Skies: ShipForcesInducer.
package org.valkyrienskies.core.api.ships;

import kotlin.jvm.functions.Function1;

/**
 * A ship attachment that is asked for forces on every physics step of its ship.
 */
public interface ShipForcesInducer {
    void applyForces(PhysShip physShip);

    default void applyForcesAndLookupPhysShips(PhysShip physShip, Function1<? super Long, ? extends PhysShip> lookupPhysShip) {
    }
}

// Stand-in for Valkyrien Skies: PhysShipImpl.
package org.valkyrienskies.core.impl.game.ships;

public class PhysShipImpl {
}

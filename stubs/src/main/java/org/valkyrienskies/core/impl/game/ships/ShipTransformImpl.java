// Stand-in for Valkyrien Skies: ShipTransformImpl.
package org.valkyrienskies.core.impl.game.ships;

public class ShipTransformImpl {
}

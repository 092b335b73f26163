// Stand-in for Valkyrien Skies: ShipDataCommon.
package org.valkyrienskies.core.impl.game.ships;

public class ShipDataCommon {
}

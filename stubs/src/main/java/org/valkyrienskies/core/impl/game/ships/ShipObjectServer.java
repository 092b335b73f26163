// Stand-in for Valkyrien Skies: ShipObjectServer.
package org.valkyrienskies.core.impl.game.ships;

public class ShipObjectServer {
}

// Stand-in for Valkyrien Skies: ShipTeleportDataImpl.
package org.valkyrienskies.core.impl.game;

public class ShipTeleportDataImpl {
}

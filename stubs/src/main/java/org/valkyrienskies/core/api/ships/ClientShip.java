// Stand-in for Valkyrien Skies: ClientShip.
package org.valkyrienskies.core.api.ships;

import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface ClientShip extends LoadedShip {
    ShipTransform getRenderTransform();
}

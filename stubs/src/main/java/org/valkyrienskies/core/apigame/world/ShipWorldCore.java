// Stand-in for Valkyrien Skies: ShipWorldCore.
package org.valkyrienskies.core.apigame.world;

import org.valkyrienskies.core.api.ships.LoadedShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;

public interface ShipWorldCore {
    QueryableShipData<Ship> getAllShips();

    QueryableShipData<? extends LoadedShip> getLoadedShips();
}

// Stand-in for Valkyrien Skies: ShipObjectClientWorld (the client level's copies of the ships).
package org.valkyrienskies.core.impl.game.ships;

import java.util.function.Supplier;

import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.apigame.world.ShipWorldCore;

/**
 * The stand-in has no network of its own: each query first brings the copies up to date with
 * the server world of the same dimension (adding, updating and dropping ships).
 */
public class ShipObjectClientWorld implements ShipWorldCore {
    private final Supplier<ShipObjectServerWorld> source;
    private final QueryableShipDataImpl<ShipObjectClient> ships = new QueryableShipDataImpl<>();

    public ShipObjectClientWorld(Supplier<ShipObjectServerWorld> source) {
        this.source = source;
    }

    public void refresh() {
        ShipObjectServerWorld server = source.get();
        if (server == null) {
            ships.clear();
            return;
        }
        QueryableShipData<Ship> serverShips = server.getAllShips();
        ships.removeIf(ship -> serverShips.getById(ship.getId()) == null);
        for (Ship ship : serverShips) {
            ShipDataCommon data = (ShipDataCommon) ship;
            ShipObjectClient copy = ships.getById(ship.getId());
            if (copy == null) {
                copy = new ShipObjectClient(data.getId(), data.getSlug(), data.getChunkClaim(), data.getDimensionId(), data.getTransform());
                ships.add(copy);
            }
            copy.copyFrom(data);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public QueryableShipData<Ship> getAllShips() {
        refresh();
        return (QueryableShipData<Ship>) (QueryableShipData<?>) ships;
    }

    @SuppressWarnings("unchecked")
    @Override
    public QueryableShipData<ClientShip> getLoadedShips() {
        refresh();
        return (QueryableShipData<ClientShip>) (QueryableShipData<?>) ships;
    }

    /** The ship whose claim holds this shipyard chunk, or null. */
    public ShipObjectClient getShipManaging(int chunkX, int chunkZ) {
        if (!ShipObjectServerWorld.isChunkInShipyard(chunkX, chunkZ)) {
            return null;
        }
        refresh();
        return ships.getByChunkPos(chunkX, chunkZ);
    }
}

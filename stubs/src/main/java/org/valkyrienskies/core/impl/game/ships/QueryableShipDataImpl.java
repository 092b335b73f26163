// Stand-in for Valkyrien Skies: QueryableShipDataImpl (ships kept by id, in id order).
package org.valkyrienskies.core.impl.game.ships;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListMap;

import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.Ship;

public class QueryableShipDataImpl<T extends Ship> extends AbstractCollection<T> implements QueryableShipData<T> {
    private final ConcurrentSkipListMap<Long, T> byId = new ConcurrentSkipListMap<>();

    @Override
    public boolean add(T ship) {
        return byId.put(ship.getId(), ship) != ship;
    }

    public T removeById(long id) {
        return byId.remove(id);
    }

    @Override
    public T getById(long id) {
        return byId.get(id);
    }

    /** The ship whose chunk claim holds this chunk, or null. */
    public T getByChunkPos(int chunkX, int chunkZ) {
        for (T ship : byId.values()) {
            if (ship.getChunkClaim().contains(chunkX, chunkZ)) {
                return ship;
            }
        }
        return null;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    @Override
    public int size() {
        return byId.size();
    }
}

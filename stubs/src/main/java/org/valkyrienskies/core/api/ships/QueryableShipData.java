// Stand-in for Valkyrien Skies: QueryableShipData.
package org.valkyrienskies.core.api.ships;

import java.util.Collection;

public interface QueryableShipData<T extends Ship> extends Collection<T> {
    /** The ship with this id, or null. */
    T getById(long id);
}

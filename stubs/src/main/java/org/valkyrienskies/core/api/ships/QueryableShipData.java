// Stand-in for Valkyrien Skies: QueryableShipData.
package org.valkyrienskies.core.api.ships;

public interface QueryableShipData {
}

// Stand-in for Valkyrien Skies: ShipForcesInducer.
package org.valkyrienskies.core.api.ships;

public interface ShipForcesInducer {
}

// Stand-in for Valkyrien Skies: ClientShip.
package org.valkyrienskies.core.api.ships;

public interface ClientShip {
}

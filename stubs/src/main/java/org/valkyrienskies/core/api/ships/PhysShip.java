// Stand-in for Valkyrien Skies: PhysShip.
package org.valkyrienskies.core.api.ships;

public interface PhysShip {
}

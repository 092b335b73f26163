// Stand-in for Valkyrien Skies: Ship.
package org.valkyrienskies.core.api.ships;

public interface Ship {
}

// Stand-in for Valkyrien Skies: ShipTransform.
package org.valkyrienskies.core.api.ships.properties;

public interface ShipTransform {
}

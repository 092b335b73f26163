// Stand-in for Valkyrien Skies: ShipWorldCore.
package org.valkyrienskies.core.apigame.world;

public interface ShipWorldCore {
}

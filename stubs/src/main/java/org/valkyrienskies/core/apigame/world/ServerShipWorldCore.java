// Stand-in for Valkyrien Skies: ServerShipWorldCore.
package org.valkyrienskies.core.apigame.world;

public interface ServerShipWorldCore {
}

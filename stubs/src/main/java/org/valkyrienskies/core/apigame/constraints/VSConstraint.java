// Stand-in for Valkyrien Skies: VSConstraint.
package org.valkyrienskies.core.apigame.constraints;

/**
 * A joint between two bodies (ships or a dimension's ground body), kept by the ship world.
 */
public interface VSConstraint {
    long getShipId0();

    long getShipId1();
}

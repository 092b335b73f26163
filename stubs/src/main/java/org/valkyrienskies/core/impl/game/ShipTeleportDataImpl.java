// Stand-in for Valkyrien Skies: ShipTeleportDataImpl (where teleportShip puts a ship).
package org.valkyrienskies.core.impl.game;

import org.joml.Quaterniondc;
import org.joml.Vector3dc;

public class ShipTeleportDataImpl {
    private final Vector3dc newPos;
    private final Quaterniondc newRot;
    private final Vector3dc newVel;
    private final Vector3dc newOmega;
    private final String newDimension;
    private final Double newScale;

    /** newDimension and newScale may be null: the ship keeps its own. */
    public ShipTeleportDataImpl(Vector3dc newPos, Quaterniondc newRot, Vector3dc newVel, Vector3dc newOmega, String newDimension, Double newScale) {
        this.newPos = newPos;
        this.newRot = newRot;
        this.newVel = newVel;
        this.newOmega = newOmega;
        this.newDimension = newDimension;
        this.newScale = newScale;
    }

    public Vector3dc getNewPos() {
        return newPos;
    }

    public Quaterniondc getNewRot() {
        return newRot;
    }

    public Vector3dc getNewVel() {
        return newVel;
    }

    public Vector3dc getNewOmega() {
        return newOmega;
    }

    public String getNewDimension() {
        return newDimension;
    }

    public Double getNewScale() {
        return newScale;
    }
}

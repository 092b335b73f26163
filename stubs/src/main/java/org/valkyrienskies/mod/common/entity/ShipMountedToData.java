// Stand-in for Valkyrien Skies: ShipMountedToData.
package org.valkyrienskies.mod.common.entity;

import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.LoadedShip;

public class ShipMountedToData {
    private final LoadedShip shipMountedTo;
    private final Vector3dc mountPosInShip;

    public ShipMountedToData(LoadedShip shipMountedTo, Vector3dc mountPosInShip) {
        this.shipMountedTo = shipMountedTo;
        this.mountPosInShip = mountPosInShip;
    }

    public LoadedShip getShipMountedTo() {
        return shipMountedTo;
    }

    public Vector3dc getMountPosInShip() {
        return mountPosInShip;
    }
}

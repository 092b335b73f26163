// Stand-in for Valkyrien Skies: Ship.
package org.valkyrienskies.core.api.ships;

import org.joml.Matrix4dc;
import org.joml.Vector3dc;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.properties.ChunkClaim;
import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface Ship {
    long getId();

    String getSlug();

    ShipTransform getTransform();

    Vector3dc getVelocity();

    ShipInertiaData getInertiaData();

    ChunkClaim getChunkClaim();

    /** Box of the ship's blocks in shipyard coordinates, null while the ship has no block. */
    AABBic getShipAABB();

    AABBdc getWorldAABB();

    default Matrix4dc getShipToWorld() {
        return getTransform().getShipToWorld();
    }

    default Matrix4dc getWorldToShip() {
        return getTransform().getWorldToShip();
    }
}

// Stand-in for Valkyrien Skies: ShipObjectClient (the client's copy of a ship).
package org.valkyrienskies.core.impl.game.ships;

import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.properties.ChunkClaim;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class ShipObjectClient extends ShipDataCommon implements ClientShip {
    public ShipObjectClient(long id, String slug, ChunkClaim chunkClaim, String dimensionId, ShipTransform transform) {
        super(id, slug, chunkClaim, dimensionId, transform);
    }

    /** The client draws the ship where its latest received transform puts it. */
    @Override
    public ShipTransform getRenderTransform() {
        return getTransform();
    }
}

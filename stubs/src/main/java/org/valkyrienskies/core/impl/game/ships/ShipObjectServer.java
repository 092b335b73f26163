// Stand-in for Valkyrien Skies: ShipObjectServer (a loaded ship of a server ship world).
package org.valkyrienskies.core.impl.game.ships;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.properties.ChunkClaim;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class ShipObjectServer extends ShipDataCommon implements LoadedServerShip {
    private final Map<Class<?>, Object> attachments = new ConcurrentHashMap<>();
    private volatile boolean isStatic;

    public ShipObjectServer(long id, String slug, ChunkClaim chunkClaim, String dimensionId, ShipTransform transform) {
        super(id, slug, chunkClaim, dimensionId, transform);
    }

    public ShipDataCommon asShipDataCommon() {
        return this;
    }

    @Override
    public <T> T getAttachment(Class<T> type) {
        return type.cast(attachments.get(type));
    }

    @Override
    public <T> void saveAttachment(Class<T> type, T value) {
        if (value == null) {
            attachments.remove(type);
        } else {
            attachments.put(type, value);
        }
    }

    /** Every attachment held, for the physics step to find the force inducers. */
    public Iterable<Object> getAttachments() {
        return attachments.values();
    }

    @Override
    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    @Override
    public boolean isStatic() {
        return isStatic;
    }
}

// Stand-in for Valkyrien Skies: ShipDataCommon (the data every ship holds).
package org.valkyrienskies.core.impl.game.ships;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3i;
import org.joml.Vector3ic;
import org.joml.primitives.AABBd;
import org.joml.primitives.AABBdc;
import org.joml.primitives.AABBi;
import org.joml.primitives.AABBic;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.api.ships.properties.ChunkClaim;
import org.valkyrienskies.core.api.ships.properties.ShipInertiaData;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class ShipDataCommon implements Ship {
    private final long id;
    private final String slug;
    private final ChunkClaim chunkClaim;
    private final String dimensionId;
    private final Set<Vector3ic> blocks = new LinkedHashSet<>();
    private volatile ShipTransform transform;
    private final Vector3d velocity = new Vector3d();
    private final Vector3d omega = new Vector3d();
    private ShipInertiaDataImpl inertiaData = new ShipInertiaDataImpl(Collections.emptySet());
    private AABBic shipAABB;

    public ShipDataCommon(long id, String slug, ChunkClaim chunkClaim, String dimensionId, ShipTransform transform) {
        this.id = id;
        this.slug = slug;
        this.chunkClaim = chunkClaim;
        this.dimensionId = dimensionId;
        this.transform = transform;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getSlug() {
        return slug;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    @Override
    public ChunkClaim getChunkClaim() {
        return chunkClaim;
    }

    @Override
    public ShipTransform getTransform() {
        return transform;
    }

    public void setTransform(ShipTransform transform) {
        this.transform = transform;
    }

    @Override
    public Vector3dc getVelocity() {
        return velocity;
    }

    public Vector3dc getOmega() {
        return omega;
    }

    public void setVelocity(Vector3dc velocity, Vector3dc omega) {
        this.velocity.set(velocity);
        this.omega.set(omega);
    }

    @Override
    public ShipInertiaData getInertiaData() {
        return inertiaData;
    }

    @Override
    public AABBic getShipAABB() {
        return shipAABB;
    }

    @Override
    public AABBdc getWorldAABB() {
        if (shipAABB == null) {
            Vector3dc p = transform.getPositionInWorld();
            return new AABBd(p, p);
        }
        return new AABBd(shipAABB.minX(), shipAABB.minY(), shipAABB.minZ(), shipAABB.maxX(), shipAABB.maxY(), shipAABB.maxZ())
                .transform(transform.getShipToWorld());
    }

    /**
     * Adds (solid) or removes a block at a shipyard position and recomputes mass, centre of mass
     * and box. The transform is moved to the new centre of mass so no block moves in the world.
     * Returns whether anything changed.
     */
    public boolean setBlock(int x, int y, int z, boolean solid) {
        Vector3i pos = new Vector3i(x, y, z);
        boolean changed = solid ? blocks.add(pos) : blocks.remove(pos);
        if (changed) {
            ShipInertiaDataImpl newInertia = new ShipInertiaDataImpl(blocks);
            if (!blocks.isEmpty()) {
                Vector3dc com = newInertia.getCenterOfMassInShip();
                Vector3d world = transform.getShipToWorld().transformPosition(com, new Vector3d());
                transform = new ShipTransformImpl(world, com, transform.getShipToWorldRotation(), transform.getShipToWorldScaling());
            }
            inertiaData = newInertia;
            shipAABB = computeAABB();
        }
        return changed;
    }

    /** Takes over another copy's state (the client mirroring the server). */
    public void copyFrom(ShipDataCommon other) {
        transform = other.transform;
        velocity.set(other.velocity);
        omega.set(other.omega);
        if (!blocks.equals(other.blocks)) {
            blocks.clear();
            blocks.addAll(other.blocks);
            inertiaData = other.inertiaData;
            shipAABB = other.shipAABB;
        }
    }

    private AABBic computeAABB() {
        if (blocks.isEmpty()) {
            return null;
        }
        AABBi box = null;
        for (Vector3ic b : blocks) {
            if (box == null) {
                box = new AABBi(b.x(), b.y(), b.z(), b.x() + 1, b.y() + 1, b.z() + 1);
            } else {
                box.union(b.x(), b.y(), b.z()).union(b.x() + 1, b.y() + 1, b.z() + 1);
            }
        }
        return box;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + ", slug=" + slug + ", " + transform + ", velocity=" + velocity.toString(new java.text.DecimalFormat("0.###", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT)))
                + ", mass=" + inertiaData.getMass() + ")";
    }
}

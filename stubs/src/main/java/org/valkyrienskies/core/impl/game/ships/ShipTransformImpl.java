// Stand-in for Valkyrien Skies: ShipTransformImpl.
package org.valkyrienskies.core.impl.game.ships;

import org.joml.Matrix4d;
import org.joml.Matrix4dc;
import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

/**
 * Where a ship is: the shipyard point positionInShip is drawn at positionInWorld, turned by the
 * rotation and scaled. shipToWorld = T(positionInWorld) * R * S * T(-positionInShip).
 */
public class ShipTransformImpl implements ShipTransform {
    private final Vector3dc positionInWorld;
    private final Vector3dc positionInShip;
    private final Quaterniondc shipToWorldRotation;
    private final Vector3dc shipToWorldScaling;
    private final Matrix4dc shipToWorld;
    private final Matrix4dc worldToShip;

    public ShipTransformImpl(Vector3dc positionInWorld, Vector3dc positionInShip, Quaterniondc shipToWorldRotation, Vector3dc shipToWorldScaling) {
        this.positionInWorld = new Vector3d(positionInWorld);
        this.positionInShip = new Vector3d(positionInShip);
        this.shipToWorldRotation = new Quaterniond(shipToWorldRotation).normalize();
        this.shipToWorldScaling = new Vector3d(shipToWorldScaling);
        Matrix4d matrix = new Matrix4d()
                .translate(positionInWorld)
                .rotate(this.shipToWorldRotation)
                .scale(shipToWorldScaling)
                .translate(-positionInShip.x(), -positionInShip.y(), -positionInShip.z());
        this.shipToWorld = matrix;
        this.worldToShip = matrix.invertAffine(new Matrix4d());
    }

    @Override
    public Vector3dc getPositionInWorld() {
        return positionInWorld;
    }

    @Override
    public Vector3dc getPositionInShip() {
        return positionInShip;
    }

    @Override
    public Quaterniondc getShipToWorldRotation() {
        return shipToWorldRotation;
    }

    @Override
    public Vector3dc getShipToWorldScaling() {
        return shipToWorldScaling;
    }

    @Override
    public Matrix4dc getShipToWorld() {
        return shipToWorld;
    }

    @Override
    public Matrix4dc getWorldToShip() {
        return worldToShip;
    }

    @Override
    public String toString() {
        java.text.NumberFormat f = new java.text.DecimalFormat("0.###", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
        return "ShipTransform(world=" + new org.joml.Vector3d(positionInWorld).toString(f) + ", ship=" + new org.joml.Vector3d(positionInShip).toString(f) + ", rot=" + new org.joml.Quaterniond(shipToWorldRotation).toString(f)
                + ", scale=" + new org.joml.Vector3d(shipToWorldScaling).toString(f) + ")";
    }
}

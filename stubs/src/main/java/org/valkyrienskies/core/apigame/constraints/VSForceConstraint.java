// Stand-in for Valkyrien Skies: VSForceConstraint (a constraint acting between two anchor points).
package org.valkyrienskies.core.apigame.constraints;

import org.joml.Vector3dc;

/**
 * Stores both body ids, compliance, two anchor points and a force limit. toString prints the
 * anchors with up to three decimals, root-locale, so 1.23456 shows as 1.235.
 */
public abstract class VSForceConstraint implements VSConstraint {
    private final long shipId0;
    private final long shipId1;
    private final double compliance;
    private final Vector3dc localPos0;
    private final Vector3dc localPos1;
    private final double maxForce;

    protected VSForceConstraint(long shipId0, long shipId1, double compliance, Vector3dc localPos0, Vector3dc localPos1, double maxForce) {
        this.shipId0 = shipId0;
        this.shipId1 = shipId1;
        this.compliance = compliance;
        this.localPos0 = localPos0;
        this.localPos1 = localPos1;
        this.maxForce = maxForce;
    }

    @Override
    public long getShipId0() {
        return shipId0;
    }

    @Override
    public long getShipId1() {
        return shipId1;
    }

    public Vector3dc getLocalPos0() {
        return localPos0;
    }

    public Vector3dc getLocalPos1() {
        return localPos1;
    }

    @Override
    public String toString() {
        java.text.NumberFormat f = new java.text.DecimalFormat("0.###", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
        return getClass().getSimpleName() + "(" + shipId0 + ", " + shipId1 + ", compliance=" + compliance
                + ", " + new org.joml.Vector3d(localPos0).toString(f) + ", " + new org.joml.Vector3d(localPos1).toString(f) + ", maxForce=" + maxForce + ")";
    }
}

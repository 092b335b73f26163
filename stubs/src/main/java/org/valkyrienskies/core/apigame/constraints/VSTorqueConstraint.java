// Stand-in for Valkyrien Skies: VSTorqueConstraint (a constraint between two body orientations).
package org.valkyrienskies.core.apigame.constraints;

import org.joml.Quaterniondc;

/**
 * Stores both body ids, compliance, two local rotations and a torque limit. toString prints the
 * rotations with up to three decimals in root-locale form.
 */
public abstract class VSTorqueConstraint implements VSConstraint {
    private final long shipId0;
    private final long shipId1;
    private final double compliance;
    private final Quaterniondc localRot0;
    private final Quaterniondc localRot1;
    private final double maxTorque;

    protected VSTorqueConstraint(long shipId0, long shipId1, double compliance, Quaterniondc localRot0, Quaterniondc localRot1, double maxTorque) {
        this.shipId0 = shipId0;
        this.shipId1 = shipId1;
        this.compliance = compliance;
        this.localRot0 = localRot0;
        this.localRot1 = localRot1;
        this.maxTorque = maxTorque;
    }

    @Override
    public long getShipId0() {
        return shipId0;
    }

    @Override
    public long getShipId1() {
        return shipId1;
    }

    @Override
    public String toString() {
        java.text.NumberFormat f = new java.text.DecimalFormat("0.###", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT));
        return getClass().getSimpleName() + "(" + shipId0 + ", " + shipId1 + ", compliance=" + compliance
                + ", " + new org.joml.Quaterniond(localRot0).toString(f) + ", " + new org.joml.Quaterniond(localRot1).toString(f) + ", maxTorque=" + maxTorque + ")";
    }
}

// Stand-in for Valkyrien Skies: VSSlideConstraint (anchor 1 slides along an axis of body 0).
package org.valkyrienskies.core.apigame.constraints;

import org.joml.Vector3dc;

/**
 * Adds a slide axis in body 0's axes and a distance limit between the anchor points, both appended
 * by toString.
 */
public class VSSlideConstraint extends VSForceConstraint {
    private final Vector3dc localSlideAxis0;
    private final double maxDistBetweenPoints;

    public VSSlideConstraint(long shipId0, long shipId1, double compliance, Vector3dc localPos0, Vector3dc localPos1, double maxForce, Vector3dc localSlideAxis0, double maxDistBetweenPoints) {
        super(shipId0, shipId1, compliance, localPos0, localPos1, maxForce);
        this.localSlideAxis0 = localSlideAxis0;
        this.maxDistBetweenPoints = maxDistBetweenPoints;
    }

    @Override
    public String toString() {
        return super.toString() + " axis=" + new org.joml.Vector3d(localSlideAxis0).toString(new java.text.DecimalFormat("0.###", java.text.DecimalFormatSymbols.getInstance(java.util.Locale.ROOT))) + " maxDist=" + maxDistBetweenPoints;
    }
}

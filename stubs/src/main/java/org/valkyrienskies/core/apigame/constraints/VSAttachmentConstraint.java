// Stand-in for Valkyrien Skies: VSAttachmentConstraint (keeps two anchor points a fixed distance apart).
package org.valkyrienskies.core.apigame.constraints;

import org.joml.Vector3dc;

public class VSAttachmentConstraint extends VSForceConstraint {
    private final double fixedDistance;

    public VSAttachmentConstraint(long shipId0, long shipId1, double compliance, Vector3dc localPos0, Vector3dc localPos1, double maxForce, double fixedDistance) {
        super(shipId0, shipId1, compliance, localPos0, localPos1, maxForce);
        this.fixedDistance = fixedDistance;
    }

    @Override
    public String toString() {
        return super.toString() + " fixedDistance=" + fixedDistance;
    }
}

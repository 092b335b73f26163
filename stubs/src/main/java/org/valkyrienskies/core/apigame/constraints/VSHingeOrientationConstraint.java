// Stand-in for Valkyrien Skies: VSHingeOrientationConstraint (relative turning about one axis only).
package org.valkyrienskies.core.apigame.constraints;

import org.joml.Quaterniondc;

public class VSHingeOrientationConstraint extends VSTorqueConstraint {
    public VSHingeOrientationConstraint(long shipId0, long shipId1, double compliance, Quaterniondc localRot0, Quaterniondc localRot1, double maxTorque) {
        super(shipId0, shipId1, compliance, localRot0, localRot1, maxTorque);
    }
}

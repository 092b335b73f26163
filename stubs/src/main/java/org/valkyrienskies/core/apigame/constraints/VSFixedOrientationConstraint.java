// Stand-in for Valkyrien Skies: VSFixedOrientationConstraint (both bodies keep one relative orientation).
package org.valkyrienskies.core.apigame.constraints;

import org.joml.Quaterniondc;

public class VSFixedOrientationConstraint extends VSTorqueConstraint {
    public VSFixedOrientationConstraint(long shipId0, long shipId1, double compliance, Quaterniondc localRot0, Quaterniondc localRot1, double maxTorque) {
        super(shipId0, shipId1, compliance, localRot0, localRot1, maxTorque);
    }
}

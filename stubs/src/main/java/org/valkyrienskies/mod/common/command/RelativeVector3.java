// Stand-in for Valkyrien Skies: RelativeVector3 (three command numbers, each absolute or "~"-relative).
package org.valkyrienskies.mod.common.command;

import org.joml.Quaterniond;

public class RelativeVector3 {
    private final double x;
    private final double y;
    private final double z;
    private final boolean xRelative;
    private final boolean yRelative;
    private final boolean zRelative;

    public RelativeVector3(double x, boolean xRelative, double y, boolean yRelative, double z, boolean zRelative) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.xRelative = xRelative;
        this.yRelative = yRelative;
        this.zRelative = zRelative;
    }

    /**
     * Reads the three numbers as degrees about x (pitch), y (yaw) and z (roll); relative pitch
     * and yaw add the entity's x and y rotation. The rotation applies roll, then pitch, then
     * yaw, with yaw turning clockwise seen from above as entity yaw does.
     */
    public Quaterniond toEulerRotationFromMCEntity(double entityXRot, double entityYRot) {
        double pitch = x + (xRelative ? entityXRot : 0);
        double yaw = y + (yRelative ? entityYRot : 0);
        double roll = z;
        return new Quaterniond()
                .rotateY(Math.toRadians(-yaw))
                .rotateX(Math.toRadians(pitch))
                .rotateZ(Math.toRadians(roll));
    }

    @Override
    public String toString() {
        return (xRelative ? "~" : "") + x + " " + (yRelative ? "~" : "") + y + " " + (zRelative ? "~" : "") + z;
    }
}

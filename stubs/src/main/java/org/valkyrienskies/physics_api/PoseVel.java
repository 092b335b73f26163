// Stand-in for Valkyrien Skies physics API: PoseVel (a body's pose and velocities).
package org.valkyrienskies.physics_api;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;
import org.joml.Vector3dc;

public class PoseVel {
    private final Vector3dc pos;
    private final Quaterniondc rot;
    private final Vector3dc vel;
    private final Vector3dc omega;

    public PoseVel(Vector3dc pos, Quaterniondc rot, Vector3dc vel, Vector3dc omega) {
        this.pos = new Vector3d(pos);
        this.rot = new Quaterniond(rot);
        this.vel = new Vector3d(vel);
        this.omega = new Vector3d(omega);
    }

    public Vector3dc getPos() {
        return pos;
    }

    public Quaterniondc getRot() {
        return rot;
    }

    public Vector3dc getVel() {
        return vel;
    }

    public Vector3dc getOmega() {
        return omega;
    }
}

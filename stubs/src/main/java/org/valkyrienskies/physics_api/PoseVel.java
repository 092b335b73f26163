// Stand-in for Valkyrien Skies: PoseVel.
package org.valkyrienskies.physics_api;

public class PoseVel {
}

// Stand-in for Valkyrien Skies: VSFixedOrientationConstraint.
package org.valkyrienskies.core.apigame.constraints;

public class VSFixedOrientationConstraint {
}

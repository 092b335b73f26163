// Stand-in for Valkyrien Skies: VSHingeOrientationConstraint.
package org.valkyrienskies.core.apigame.constraints;

public class VSHingeOrientationConstraint {
}

// Stand-in for Valkyrien Skies: VSForceConstraint.
package org.valkyrienskies.core.apigame.constraints;

public class VSForceConstraint {
}

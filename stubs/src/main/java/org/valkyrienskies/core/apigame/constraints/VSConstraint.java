// Stand-in for Valkyrien Skies: VSConstraint.
package org.valkyrienskies.core.apigame.constraints;

public interface VSConstraint {
}

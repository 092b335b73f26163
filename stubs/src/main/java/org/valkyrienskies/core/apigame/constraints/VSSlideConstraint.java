// Stand-in for Valkyrien Skies: VSSlideConstraint.
package org.valkyrienskies.core.apigame.constraints;

public class VSSlideConstraint {
}

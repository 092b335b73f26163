// Stand-in for Valkyrien Skies: PhysInertia.
package org.valkyrienskies.core.impl.game.ships;

public class PhysInertia {
}

// Stand-in for Valkyrien Skies: Ap.
package org.valkyrienskies.core.impl.shadow;

public class Ap {
}

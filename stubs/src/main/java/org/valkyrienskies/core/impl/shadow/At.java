// Stand-in for Valkyrien Skies: At.
package org.valkyrienskies.core.impl.shadow;

public class At {
}

// Stand-in for Valkyrien Skies: At (an obfuscated class of the physics thread; the mod only names its type).
package org.valkyrienskies.core.impl.shadow;

public class At {
}

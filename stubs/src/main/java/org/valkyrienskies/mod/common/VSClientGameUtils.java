// Stand-in for Valkyrien Skies: VSClientGameUtils.
package org.valkyrienskies.mod.common;

public class VSClientGameUtils {
}

// Stand-in for Valkyrien Skies: VSGameUtilsKt.
package org.valkyrienskies.mod.common;

public class VSGameUtilsKt {
}

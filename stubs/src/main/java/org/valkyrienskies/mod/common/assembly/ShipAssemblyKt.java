// Stand-in for Valkyrien Skies: ShipAssemblyKt.
package org.valkyrienskies.mod.common.assembly;

public class ShipAssemblyKt {
}

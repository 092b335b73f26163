// Stand-in for Valkyrien Skies: ShipMountedToData.
package org.valkyrienskies.mod.common.entity;

public class ShipMountedToData {
}

// Stand-in for Valkyrien Skies: RelativeVector3.
package org.valkyrienskies.mod.common.command;

public class RelativeVector3 {
}

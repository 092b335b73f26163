// Stand-in for Valkyrien Skies: RelativeVector3Argument.
package org.valkyrienskies.mod.common.command;

public class RelativeVector3Argument {
}

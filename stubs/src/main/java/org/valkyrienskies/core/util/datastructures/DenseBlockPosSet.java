// Stand-in for Valkyrien Skies: DenseBlockPosSet.
package org.valkyrienskies.core.util.datastructures;

public class DenseBlockPosSet {
}

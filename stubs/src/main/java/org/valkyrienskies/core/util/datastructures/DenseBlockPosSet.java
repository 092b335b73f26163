// Stand-in for Valkyrien Skies: DenseBlockPosSet (a set of block positions).
package org.valkyrienskies.core.util.datastructures;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.joml.Vector3i;
import org.joml.Vector3ic;

public class DenseBlockPosSet extends AbstractSet<Vector3ic> {
    private final Set<Vector3ic> positions = new LinkedHashSet<>();

    public boolean add(int x, int y, int z) {
        return positions.add(new Vector3i(x, y, z));
    }

    @Override
    public Iterator<Vector3ic> iterator() {
        return positions.iterator();
    }

    @Override
    public int size() {
        return positions.size();
    }
}

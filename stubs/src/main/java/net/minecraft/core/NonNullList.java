// Stand-in for Minecraft: NonNullList, a fixed-size list filled with a default that holds no nulls.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) {
        this.list = list;
    }

    /**
     * The fill is not kept, so clear() throws here; Minecraft's clear() refills every slot with
     * it.
     */
    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        Objects.requireNonNull(fill);
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill)));
    }

    @Override
    public E get(int i) {
        return list.get(i);
    }

    @Override
    public E set(int i, E e) {
        return list.set(i, Objects.requireNonNull(e));
    }

    @Override
    public int size() {
        return list.size();
    }
}

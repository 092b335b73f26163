// Stand-in for Minecraft: Property, a named block-state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String m_61708_() {
        return name;
    }

    public abstract Collection<T> m_6908_();

    public abstract String m_6940_(T value);

    /** The value whose name is that string. */
    public Optional<T> m_6215_(String valueName) {
        for (T v : m_6908_()) if (m_6940_(v).equals(valueName)) return Optional.of(v);
        return Optional.empty();
    }

    protected static <T> List<T> copy(Collection<T> values) {
        return List.copyOf(values);
    }

    @Override
    public String toString() {
        return name;
    }
}

// Stand-in for Minecraft: StateDefinition, every state of one block (all property combinations).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends BlockState> {
    private final List<S> states;
    private final Map<Map<Property<?>, Comparable<?>>, S> index = new HashMap<>();

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        List<S> list = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            Map<Property<?>, Comparable<?>> values = Collections.unmodifiableMap(c);
            S s = factory.create(owner, values);
            s.definition = this;
            list.add(s);
            index.put(values, s);
        }
        this.states = Collections.unmodifiableList(list);
    }

    /** The first state: each property at its first value. */
    public S m_61090_() {
        return states.get(0);
    }

    S lookup(Map<Property<?>, Comparable<?>> values) {
        return index.get(values);
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends BlockState> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> m_61104_(Property<?>... props) {
            // Only a repeated name is rejected here; Minecraft's builder also rejects names and
            // value names outside lowercase letters, digits and underscores, and properties with
            // fewer than two values.
            for (Property<?> p : props) {
                if (properties.containsKey(p.m_61708_()))
                    throw new IllegalArgumentException(owner + " has property " + p.m_61708_() + " twice");
                properties.put(p.m_61708_(), p);
            }
            return this;
        }

        public StateDefinition<O, S> m_61101_(Factory<O, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}

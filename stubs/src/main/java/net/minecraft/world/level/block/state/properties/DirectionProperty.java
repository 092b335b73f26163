// Stand-in for Minecraft: DirectionProperty, a property over some of the six directions.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    protected DirectionProperty(String name, Collection<Direction> values) {
        super(name);
        this.values = copy(values);
    }

    public static DirectionProperty m_61546_(String name, Predicate<Direction> filter) {
        return new DirectionProperty(name, Arrays.stream(Direction.values()).filter(filter).toList());
    }

    public static DirectionProperty m_61549_(String name, Direction... values) {
        // A repeated direction stays repeated in this list; Minecraft stores the values in a set,
        // which keeps one.
        return new DirectionProperty(name, Arrays.asList(values));
    }

    @Override
    public Collection<Direction> m_6908_() {
        return values;
    }

    @Override
    public String m_6940_(Direction value) {
        return value.name().toLowerCase(Locale.ROOT);
    }
}

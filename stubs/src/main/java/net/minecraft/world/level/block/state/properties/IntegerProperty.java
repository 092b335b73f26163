// Stand-in for Minecraft: IntegerProperty, an int range min..max.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;

    protected IntegerProperty(String name, int min, int max) {
        super(name);
        List<Integer> list = new ArrayList<>();
        // There is no range check here; Minecraft throws when min is negative or max is not above
        // min.
        for (int i = min; i <= max; i++) list.add(i);
        this.values = copy(list);
    }

    public static IntegerProperty m_61631_(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }

    @Override
    public Collection<Integer> m_6908_() {
        return values;
    }

    @Override
    public String m_6940_(Integer value) {
        return value.toString();
    }
}

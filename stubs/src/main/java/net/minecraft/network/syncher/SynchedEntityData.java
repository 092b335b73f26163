// Stand-in for Minecraft: SynchedEntityData, an entity's values kept in step between server and client.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    /** Ids count on from the last id defined by the class or its nearest superclass. */
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID) {
            int id = -1;
            for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
                Integer last = LAST_ID.get(c);
                if (last != null) {
                    id = last;
                    break;
                }
            }
            // No upper bound here; Minecraft throws once an id passes 254.
            id++;
            LAST_ID.put(clazz, id);
            return new EntityDataAccessor<>(id, serializer);
        }
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        if (items.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + " in " + entity.getClass().getSimpleName());
        }
        items.put(id, new DataItem<>(accessor, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<?> item = items.get(accessor.m_135015_());
        if (item == null) {
            throw new IllegalArgumentException("Unknown data id " + accessor.m_135015_() + " in " + entity.getClass().getSimpleName());
        }
        return (DataItem<T>) item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return item(accessor).value;
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        // Unlike Minecraft, a change here does not call the entity's data-updated hook.
        if (!Objects.equals(value, item.value)) {
            item.value = value;
            item.dirty = true;
            dirty = true;
        }
    }

    /** Stand-in plumbing: every value by its id, for the launcher to show. */
    public Map<Integer, Object> values() {
        Map<Integer, Object> values = new TreeMap<>();
        items.forEach((id, item) -> values.put(id, item.value));
        return values;
    }

    public boolean m_135352_() {
        return dirty;
    }

    /** The changed values since the last call, which are then clean again. */
    public List<DataValue<?>> m_135378_() {
        List<DataValue<?>> changed = new ArrayList<>();
        if (dirty) {
            for (DataItem<?> item : items.values()) {
                if (item.dirty) {
                    item.dirty = false;
                    changed.add(item.value());
                }
            }
        }
        dirty = false;
        // Gives an empty list when nothing changed, where Minecraft gives null.
        return changed;
    }

    public void m_135356_(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            assign(value);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> void assign(DataValue<T> value) {
        DataItem<?> item = items.get(value.id());
        // A missing id or a different serializer is skipped silently here; Minecraft throws on a
        // serializer mismatch and calls the entity's update hooks.
        if (item != null && item.accessor.m_135016_() == value.serializer()) {
            ((DataItem<T>) item).value = value.value();
        }
    }

    private static final class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        boolean dirty;

        DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
        }

        DataValue<T> value() {
            return new DataValue<>(accessor.m_135015_(), accessor.m_135016_(), accessor.m_135016_().m_7020_(value));
        }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }
}

// Stand-in for Minecraft: BlockState, one block with one value per property.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private static final CollisionContext NO_CONTEXT = new CollisionContext() {
    };

    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    StateDefinition<?, ?> definition;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block m_60734_() {
        return owner;
    }

    public Map<Property<?>, Comparable<?>> m_61148_() {
        return values;
    }

    public boolean m_61138_(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null)
            throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property))
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.m_6908_().contains(value))
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner);
        if (value.equals(values.get(property))) return this;
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(property, value);
        return definition.lookup(m);
    }

    public BlockState m_60717_(Rotation rotation) {
        return owner.m_6843_(this, rotation);
    }

    public boolean m_60795_() {
        return owner.properties.isAir;
    }

    public boolean m_278721_() {
        return owner.properties.liquid;
    }

    public boolean m_155947_() {
        return owner instanceof EntityBlock;
    }

    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.properties.destroyTime;
    }

    public SoundType m_60827_() {
        return owner.properties.soundType;
    }

    public boolean m_60803_() {
        return owner.m_7899_(this);
    }

    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.m_5940_(this, level, pos, NO_CONTEXT);
    }

    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.m_5939_(this, level, pos, NO_CONTEXT);
    }

    @Override
    public String toString() {
        Object key = BuiltInRegistries.f_256975_.m_7981_(owner);
        // Minecraft prints the block itself here, which reads Block{key}; this stub prints the
        // registry key alone, or the block when it has no key.
        StringBuilder sb = new StringBuilder(String.valueOf(key != null ? key : owner));
        if (!values.isEmpty()) {
            sb.append('[');
            List<String> parts = new ArrayList<>();
            // Values print through their own toString, while Minecraft prints each one through the
            // property's m_6940_.
            values.forEach((p, v) -> parts.add(p.m_61708_() + "=" + v));
            sb.append(String.join(",", parts)).append(']');
        }
        return sb.toString();
    }
}

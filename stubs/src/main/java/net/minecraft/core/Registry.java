// Stand-in for Minecraft: Registry, a keyed set of game objects (here a view of Forge's registry map).
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;

public class Registry<T> implements HolderGetter<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final IForgeRegistry<T> entries;

    public Registry(ResourceKey<? extends Registry<T>> key, IForgeRegistry<T> entries) {
        this.key = key;
        this.entries = entries;
    }

    public ResourceLocation m_7981_(T value) {
        return entries.getKey(value);
    }

    public Holder.Reference<T> m_246971_(ResourceKey<T> valueKey) {
        T value = entries.getValue(valueKey.m_135782_());
        if (value == null) throw new IllegalStateException("Missing key in " + key + ": " + valueKey);
        // Makes a new Holder.Reference on each call, where Minecraft returns the one reference it
        // keeps per key.
        return new Holder.Reference<>(valueKey, value);
    }
}

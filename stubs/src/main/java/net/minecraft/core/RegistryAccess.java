// Stand-in for Minecraft: RegistryAccess, the registries of a running game.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraftforge.registries.ForgeRegistry;

public class RegistryAccess {
    /** The registry under that key, backed by the registry map of the same name. */
    public <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        @SuppressWarnings("unchecked")
        ResourceKey<? extends Registry<E>> k = (ResourceKey<? extends Registry<E>>) key;
        return new Registry<>(k, ForgeRegistry.forKey(key.m_135782_()));
    }

    public <T> HolderGetter<T> m_255025_(ResourceKey<? extends Registry<? extends T>> key) {
        return m_175515_(key);
    }
}

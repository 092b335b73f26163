// Stand-in for Minecraft: TagKey (registry + tag id).
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // A new key on every call; Minecraft interns its keys, so compare them with equals and not
        // ==.
        return new TagKey<>(registry, location);
    }

    public ResourceKey<? extends Registry<T>> m_203941_() {
        return registry;
    }

    public ResourceLocation m_203449_() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TagKey<?> t && t.registry.equals(registry) && t.location.equals(location);
    }

    @Override
    public int hashCode() {
        return 31 * registry.hashCode() + location.hashCode();
    }

    @Override
    public String toString() {
        return "TagKey[" + registry.m_135782_() + " / " + location + "]";
    }
}

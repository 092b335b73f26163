// Stand-in for Minecraft: HolderLookup, a HolderGetter over a whole registry; Provider spans all registries.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
    }
}

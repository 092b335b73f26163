// Stand-in for Minecraft: HolderGetter, looks registered values up by key.
package net.minecraft.core;

public interface HolderGetter<T> {
}

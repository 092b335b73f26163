// Stand-in for Minecraft: HolderLookup.
package net.minecraft.core;

public interface HolderLookup {
}

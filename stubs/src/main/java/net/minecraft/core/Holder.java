// Stand-in for Minecraft: Holder.
package net.minecraft.core;

public interface Holder {
}

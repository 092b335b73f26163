// Stand-in for Minecraft: RegistryAccess.
package net.minecraft.core;

public interface RegistryAccess {
}

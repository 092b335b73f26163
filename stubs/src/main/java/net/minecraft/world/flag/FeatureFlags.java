// Stand-in for Minecraft: FeatureFlags.
package net.minecraft.world.flag;

public class FeatureFlags {
}

// Stand-in for Minecraft: FeatureFlags, the registry of feature flags.
package net.minecraft.world.flag;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class FeatureFlags {
    public static final FeatureFlagRegistry f_244280_ = new FeatureFlagRegistry(List.of(new ResourceLocation("minecraft", "vanilla")));
}

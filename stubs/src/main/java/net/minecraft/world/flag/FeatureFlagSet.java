// Stand-in for Minecraft: FeatureFlagSet, a set of feature flags.
package net.minecraft.world.flag;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class FeatureFlagSet {
    private final Set<ResourceLocation> flags;

    FeatureFlagSet(List<ResourceLocation> flags) {
        this.flags = Set.copyOf(flags);
    }
}

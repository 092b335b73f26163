// Stand-in for Minecraft: FeatureFlagRegistry, the known feature flags.
package net.minecraft.world.flag;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class FeatureFlagRegistry {
    private final FeatureFlagSet all;

    public FeatureFlagRegistry(List<ResourceLocation> flags) {
        this.all = new FeatureFlagSet(flags);
    }

    public FeatureFlagSet m_247355_() {
        return all;
    }
}

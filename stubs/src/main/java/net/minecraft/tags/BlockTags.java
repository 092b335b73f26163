// Stand-in for Minecraft: BlockTags.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private static final ResourceKey<Registry<Block>> BLOCK_REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "block"));

    public static final TagKey<Block> f_144282_ = vanilla("mineable/pickaxe");
    public static final TagKey<Block> f_144285_ = vanilla("needs_iron_tool");

    private BlockTags() {
    }

    private static TagKey<Block> vanilla(String path) {
        return TagKey.m_203882_(BLOCK_REGISTRY, new ResourceLocation("minecraft", path));
    }
}

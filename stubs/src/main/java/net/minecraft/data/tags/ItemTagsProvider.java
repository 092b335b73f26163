// Stand-in for Minecraft: ItemTagsProvider, the item tags data generator.
package net.minecraft.data.tags;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class ItemTagsProvider extends IntrinsicHolderTagsProvider<Item> {
    private static final ResourceKey<Registry<Item>> ITEM_REGISTRY = ResourceKey.m_135788_(new ResourceLocation("minecraft", "item"));

    /**
     * Stored but never read: this stub has no copy of block tags into item tags, which Minecraft's
     * provider offers.
     */
    private final CompletableFuture<TagsProvider.TagLookup<Block>> blockTags;

    public ItemTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> blockTags,
            String modId, @Nullable ExistingFileHelper existingFileHelper) {
        super(output, ITEM_REGISTRY, lookupProvider, item -> ResourceKey.m_135785_(ITEM_REGISTRY, ForgeRegistries.ITEMS.getKey(item)), modId, existingFileHelper);
        this.blockTags = blockTags;
    }
}

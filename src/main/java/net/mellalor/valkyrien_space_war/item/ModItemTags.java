/*
 * Data-generation provider that writes the mod's item tag files and exposes their TagKeys for
 * lookups elsewhere. The provider method fills the tags: the four 30mm projectile items go into
 * machine_gun_projectile and the record disc item into record_disc.
 */
package net.mellalor.valkyrien_space_war.item;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

/**
 * The three keys are static constants, so other code can test items against the tags without
 * touching this provider.
 */
public class ModItemTags extends ItemTagsProvider {

    /**
     * VSSW 弹药物品标签
     * valkyrien_space_war:vssw_projectile
     */
    public static final TagKey<Item> VSSW_PROJECTILE = ItemTags.create(
            new ResourceLocation("valkyrien_space_war", "vssw_projectile")
    );

    /**
     * 机枪弹药物品标签
     * 包含所有30mm口径弹药
     */
    public static final TagKey<Item> MACHINE_GUN_PROJECTILE = ItemTags.create(
            new ResourceLocation("valkyrien_space_war", "machine_gun_projectile")
    );

    /**
     * 音乐相关标签
     */
    public static final TagKey<Item> RECORD_DISC = ItemTags.create(
            new ResourceLocation("valkyrien_space_war", "record_disc")
    );

    public ModItemTags(PackOutput pOutput, CompletableFuture<HolderLookup.Provider> pLookupProvider, CompletableFuture<TagsProvider.TagLookup<Block>> pBlockTags, @Nullable ExistingFileHelper existingFileHelper) {
        // The mod id passed here sets the namespace of the generated tag files.
        super(pOutput, pLookupProvider, pBlockTags, "valkyrien_space_war", existingFileHelper);
    }

    /**
     * Runs during data generation once the registries are filled, so the ModItems get() calls
     * resolve; VSSW_PROJECTILE receives no entries from this method.
     */
    @Override
    protected void m_6577_(HolderLookup.Provider provider) {
        // 从注册表获取物品并添加到标签中
        m_206424_(MACHINE_GUN_PROJECTILE).m_255179_(
                ModItems.PROJECTILE_30MM_AP.get(),
                ModItems.PROJECTILE_30MM_HE.get(),
                ModItems.PROJECTILE_30MM_HEDP.get(),
                ModItems.PROJECTILE_30MM_HEI.get()
        );

        m_206424_(RECORD_DISC).m_255245_(ModItems.RECORD_DISC.get());
    }
}

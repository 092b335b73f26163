// Stand-in for Minecraft: BlockLootSubProvider, the block loot tables a data generator builds.
package net.minecraft.data.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
    private final Set<Item> explosionResistant;
    private final FeatureFlagSet enabledFeatures;
    /** Each block's loot: the one item it drops. */
    private final Map<Block, ItemLike> drops = new LinkedHashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
    }

    protected abstract void m_245660_();

    protected Iterable<Block> getKnownBlocks() {
        return ForgeRegistries.BLOCKS.getValues();
    }

    protected void m_245724_(Block block) {
        drops.put(block, block);
    }

    /** Every known block needs a table: one pool dropping one item if the block survives an explosion. */
    @Override
    public void m_245126_(BiConsumer<ResourceLocation, JsonElement> output) {
        drops.clear();
        m_245660_();
        // Tables made for blocks outside getKnownBlocks are dropped without error, and no block is
        // skipped for a disabled feature or an empty loot table. Minecraft skips both kinds and
        // throws on tables made for non-blocks.
        for (Block block : getKnownBlocks()) {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            ItemLike drop = drops.get(block);
            if (drop == null) {
                throw new IllegalStateException("Missing loottable '" + id.m_135827_() + ":blocks/" + id.m_135815_() + "' for '" + id + "'");
            }
            Item item = drop.m_5456_();
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "minecraft:item");
            entry.addProperty("name", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
            JsonArray entries = new JsonArray();
            entries.add(entry);
            JsonObject pool = new JsonObject();
            pool.addProperty("rolls", 1.0);
            pool.addProperty("bonus_rolls", 0.0);
            pool.add("entries", entries);
            if (!explosionResistant.contains(item)) {
                JsonObject survives = new JsonObject();
                survives.addProperty("condition", "minecraft:survives_explosion");
                JsonArray conditions = new JsonArray();
                conditions.add(survives);
                pool.add("conditions", conditions);
            }
            JsonArray pools = new JsonArray();
            pools.add(pool);
            JsonObject table = new JsonObject();
            table.addProperty("type", "minecraft:block");
            table.add("pools", pools);
            output.accept(new ResourceLocation(id.m_135827_(), "blocks/" + id.m_135815_()), table);
        }
    }
}

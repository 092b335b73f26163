// Stand-in for Minecraft: LootTableSubProvider, one source of loot tables (given here as their JSON).
package net.minecraft.data.loot;

import java.util.function.BiConsumer;

import com.google.gson.JsonElement;

import net.minecraft.resources.ResourceLocation;

public interface LootTableSubProvider {
    void m_245126_(BiConsumer<ResourceLocation, JsonElement> output);
}

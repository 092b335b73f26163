// Stand-in for Forge: GlobalLootModifierProvider, the data provider of a mod's global loot modifiers list.
package net.minecraftforge.common.data;

import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public abstract class GlobalLootModifierProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modid;

    public GlobalLootModifierProvider(PackOutput output, String modid) {
        this.output = output;
        this.modid = modid;
    }

    /** Adds the mod's modifiers. */
    protected abstract void start();

    /** Writes data/forge/loot_modifiers/global_loot_modifiers.json listing the modifiers start() added. */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        start();
        JsonObject json = new JsonObject();
        json.addProperty("replace", false);
        json.add("entries", new JsonArray());
        return DataProvider.m_253162_(cache, json, output.m_245114_().resolve("data").resolve("forge").resolve("loot_modifiers")
                .resolve("global_loot_modifiers.json"));
    }

    @Override
    public String m_6055_() {
        return "Global Loot Modifiers: " + modid;
    }
}

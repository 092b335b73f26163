// Stand-in for Forge: BlockStateProvider, a data provider writing block states and their item models.
package net.minecraftforge.client.model.generators;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.google.gson.JsonObject;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.ForgeRegistries;

public abstract class BlockStateProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper;
    private final Map<Block, ModelFile> blockModels = new LinkedHashMap<>();

    public BlockStateProvider(PackOutput output, String modid, ExistingFileHelper exFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = exFileHelper;
    }

    protected abstract void registerStatesAndModels();

    public ResourceLocation modLoc(String name) {
        return new ResourceLocation(modid, name);
    }

    /** Every state of the block uses the model, and the block's item uses it as parent. */
    public void simpleBlockWithItem(Block block, ModelFile model) {
        // Only the block and model are kept here, while Forge's provider routes them through its
        // block state and item model builders, which this stub does not have.
        blockModels.put(block, model);
    }

    /** Writes assets/<ns>/blockstates/<block>.json and assets/<ns>/models/item/<block>.json. */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        blockModels.clear();
        registerStatesAndModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        blockModels.forEach((block, model) -> {
            ResourceLocation id = ForgeRegistries.BLOCKS.getKey(block);
            if (id == null) {
                throw new IllegalStateException("Block state for an unregistered block " + block);
            }
            Path assets = output.m_245114_().resolve("assets").resolve(id.m_135827_());
            JsonObject variant = new JsonObject();
            variant.addProperty("model", model.getLocation().toString());
            JsonObject variants = new JsonObject();
            variants.add("", variant);
            JsonObject state = new JsonObject();
            state.add("variants", variants);
            writes.add(DataProvider.m_253162_(cache, state, assets.resolve("blockstates").resolve(id.m_135815_() + ".json")));
            JsonObject item = new JsonObject();
            item.addProperty("parent", model.getLocation().toString());
            writes.add(DataProvider.m_253162_(cache, item, assets.resolve("models").resolve("item").resolve(id.m_135815_() + ".json")));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() {
        return "Block States: " + modid;
    }
}

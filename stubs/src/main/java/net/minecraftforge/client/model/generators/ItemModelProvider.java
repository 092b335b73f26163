// Stand-in for Forge: ItemModelProvider, a data provider writing the mod's item model files.
package net.minecraftforge.client.model.generators;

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
import net.minecraftforge.common.data.ExistingFileHelper;

public abstract class ItemModelProvider implements DataProvider {
    protected final PackOutput output;
    protected final String modid;
    protected final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, ItemModelBuilder> models = new LinkedHashMap<>();

    public ItemModelProvider(PackOutput output, String modid, ExistingFileHelper existingFileHelper) {
        this.output = output;
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void registerModels();

    public ResourceLocation modLoc(String name) {
        return new ResourceLocation(modid, name);
    }

    public ResourceLocation mcLoc(String name) {
        return new ResourceLocation("minecraft", name);
    }

    /** The builder for "<modid>:item/<name>", made on first use. */
    public ItemModelBuilder getBuilder(String name) {
        // Forge adds item/ to any path without a slash, namespaced or not; here a colon skips it
        // and a slash does not.
        ResourceLocation location = name.contains(":") ? new ResourceLocation(name) : modLoc("item/" + name);
        return models.computeIfAbsent(location, ItemModelBuilder::new);
    }

    public ItemModelBuilder withExistingParent(String name, ResourceLocation parent) {
        // Forge resolves the parent through ExistingFileHelper and fails if it is missing; here
        // any parent is accepted.
        return getBuilder(name).parent(new ModelFile.UncheckedModelFile(parent));
    }

    /** Writes assets/<namespace>/models/<path>.json for every model registerModels built. */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        models.clear();
        registerModels();
        List<CompletableFuture<?>> writes = new ArrayList<>();
        models.forEach((location, builder) -> {
            JsonObject json = new JsonObject();
            if (builder.getParent() != null) {
                json.addProperty("parent", builder.getParent().getLocation().toString());
            }
            if (!builder.getTextures().isEmpty()) {
                JsonObject textures = new JsonObject();
                builder.getTextures().forEach(textures::addProperty);
                json.add("textures", textures);
            }
            writes.add(DataProvider.m_253162_(cache, json, output.m_245114_().resolve("assets").resolve(location.m_135827_())
                    .resolve("models").resolve(location.m_135815_() + ".json")));
        });
        return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
    }

    @Override
    public String m_6055_() {
        return "Item Models: " + modid;
    }
}

// Stand-in for Forge: ItemModelBuilder, an item model being generated: its parent and textures.
package net.minecraftforge.client.model.generators;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ItemModelBuilder extends ModelFile {
    private ModelFile parent;
    private final Map<String, String> textures = new LinkedHashMap<>();

    public ItemModelBuilder(ResourceLocation location) {
        super(location);
    }

    public ItemModelBuilder parent(ModelFile parent) {
        this.parent = parent;
        return this;
    }

    public ItemModelBuilder texture(String key, ResourceLocation texture) {
        // Unlike Forge, no ExistingFileHelper check fails on a missing texture here.
        textures.put(key, texture.toString());
        return this;
    }

    public ModelFile getParent() {
        return parent;
    }

    public Map<String, String> getTextures() {
        return Collections.unmodifiableMap(textures);
    }
}

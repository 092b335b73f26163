// Stand-in for Minecraft: BlockModelShaper, the baked model kept for each block state.
package net.minecraft.client.renderer.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private final Map<BlockState, BakedModel> models = new ConcurrentHashMap<>();

    public void register(BlockState state, BakedModel model) {
        models.put(state, model);
    }

    public BakedModel getBlockModel(BlockState state) {
        return models.get(state);
    }

    public TextureAtlasSprite m_110882_(BlockState state) {
        BakedModel model = models.get(state);
        return model == null ? null : model.m_6160_();
    }
}

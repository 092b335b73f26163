// Stand-in for Minecraft: BlockModelShaper, the baked model kept for each block state.
package net.minecraft.client.renderer.block;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    private static final BakedModel MISSING = new SimpleBakedModel(List.of());
    private final Map<BlockState, BakedModel> models = new ConcurrentHashMap<>();

    public void register(BlockState state, BakedModel model) {
        models.put(state, model);
    }

    /** A state with no baked model gets the missing one, as in the game. */
    public BakedModel getBlockModel(BlockState state) {
        return models.getOrDefault(state, MISSING);
    }

    public TextureAtlasSprite m_110882_(BlockState state) {
        return getBlockModel(state).m_6160_();
    }
}

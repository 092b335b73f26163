// Stand-in for Minecraft: BlockRenderDispatcher, the block model lookup and block model renderer.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Unlike the game's dispatcher, this one is handed its model renderer and has no block colours.
 */
public class BlockRenderDispatcher {
    private final BlockModelShaper blockModelShaper;
    private final ModelBlockRenderer modelRenderer;

    public BlockRenderDispatcher(BlockModelShaper blockModelShaper, ModelBlockRenderer modelRenderer) {
        this.blockModelShaper = blockModelShaper;
        this.modelRenderer = modelRenderer;
    }

    public BlockModelShaper m_110907_() {
        return blockModelShaper;
    }

    public BakedModel m_110910_(BlockState state) {
        return blockModelShaper.getBlockModel(state);
    }

    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }
}

// Stand-in for Minecraft: BlockEntityRendererProvider, a factory of block entity renderers.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;
        private final EntityModelSet modelSet;

        /**
         * The game's context also holds the block entity, entity and item renderers and a font.
         */
        public Context(BlockRenderDispatcher blockRenderDispatcher, EntityModelSet modelSet) {
            this.blockRenderDispatcher = blockRenderDispatcher;
            this.modelSet = modelSet;
        }

        public BlockRenderDispatcher m_173584_() {
            return blockRenderDispatcher;
        }

        public ModelPart m_173582_(ModelLayerLocation location) {
            return modelSet.m_171103_(location);
        }
    }
}

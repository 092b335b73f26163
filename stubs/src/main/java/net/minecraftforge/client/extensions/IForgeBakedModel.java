// Stand-in for Forge: IForgeBakedModel, the Forge overloads of BakedModel (BakedModel extends this).
package net.minecraftforge.client.extensions;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface IForgeBakedModel {
    /** The quads for a render type with model data; by default the plain three-argument lookup. */
    default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource rand, ModelData data, RenderType renderType) {
        return ((BakedModel) this).m_213637_(state, side, rand);
    }

    /**
     * Applies the model's display transform for the context to the pose and returns the model to draw.
     * Models here hold no display transforms, so the pose is left as it is.
     */
    default BakedModel applyTransform(ItemDisplayContext transformType, PoseStack poseStack, boolean applyLeftHandTransform) {
        return (BakedModel) this;
    }
}

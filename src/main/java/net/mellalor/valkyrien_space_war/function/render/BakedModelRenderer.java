package net.mellalor.valkyrien_space_war.function.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/**
 * Draws a baked model (e.g. an OBJ model) into any vertex consumer with one colour and alpha for
 * every quad, so it can fade in a translucent render type.
 */
public class BakedModelRenderer {

    public static void renderWithAlpha(PoseStack.Pose pose, VertexConsumer buffer, @Nullable BlockState state, BakedModel model,
                                       float red, float green, float blue, float alpha,
                                       int packedLight, int packedOverlay) {
        // The culled faces of each side, then the unculled ones (side null). Each list is asked
        // with the same seed, so random models pick the same variant every frame.
        for (Direction direction : Direction.values()) {
            renderQuads(pose, buffer, model.m_213637_(state, direction, RandomSource.m_216335_(42L)),
                    red, green, blue, alpha, packedLight, packedOverlay);
        }
        renderQuads(pose, buffer, model.m_213637_(state, null, RandomSource.m_216335_(42L)),
                red, green, blue, alpha, packedLight, packedOverlay);
    }

    private static void renderQuads(PoseStack.Pose pose, VertexConsumer buffer, List<BakedQuad> quads,
                                    float red, float green, float blue, float alpha,
                                    int packedLight, int packedOverlay) {
        for (BakedQuad quad : quads) {
            // The quad's own vertex colours are ignored; the given colour is used for all of them.
            buffer.putBulkData(pose, quad, red, green, blue, alpha, packedLight, packedOverlay, false);
        }
    }
}

/*
 * Shared client-side drawing for any IVsswMonitorProvider. All the pose changes sit between
 * m_85836_ and m_85849_. It turns the pose by the component's yaw and pitch, optionally draws the
 * block model at the component's offsets, then moves out to the screen surface and lets the
 * current page render itself with the component.
 */
package net.mellalor.valkyrien_space_war.block.monitors.base;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;

@OnlyIn(Dist.CLIENT)
public class BaseMonitorRendererMethod {

    public static void render(IVsswMonitorProvider blockEntity, boolean renderModel, float pPartialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
        VsswMonitorComponent monitorComponent = blockEntity.getMonitorComponent();

        poseStack.m_85836_();
        // The 0.5 shifts on either side of the two rotations make the yaw (negated) and the pitch
        // turn about the block centre instead of its corner.
        poseStack.m_85837_(0.5, 0.5, 0.5);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(-monitorComponent.getYaw()));
        poseStack.m_252781_(Axis.f_252529_.m_252977_(monitorComponent.getPitch()));
        poseStack.m_85837_(-0.5, -0.5, -0.5);
        // Offsets are divided by 16, so a height offset of 5 moves the model 0.3125 block down;
        // width moves it sideways.
        poseStack.m_252880_((monitorComponent.getWidthOffset() / 16), (-monitorComponent.getHeightOffset()) / 16, 0);

        if (renderModel) {
            BlockState blockState = blockEntity.m_58900_();
            BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();
            BakedModel model = blockRenderer.m_110910_(blockState);
            // Uses the block state's baked model with a custom render type, white tint and the
            // light and overlay values passed in.
            blockRenderer.m_110937_().m_111067_(poseStack.m_85850_(), buffer.m_6299_(CustomRenderTypes.BLOCK_MODEL_RENDER_TYPE), blockState, model, 1f, 1f, 1f, packedLight, packedOverlay);
        }

        // This undoes only the model offset, so the page below starts from the rotated but
        // unshifted origin.
        poseStack.m_252880_(-(monitorComponent.getWidthOffset() / 16), (monitorComponent.getHeightOffset()) / 16, 0);

        // With a surface distance of 5.1 the page origin goes up 1 block and out 0.501 + 2.9 / 16
        // = 0.68225 blocks along z.
        poseStack.m_85837_(0, 1f, 0.501 + (8f - blockEntity.getMonitorComponent().getSurfaceDistance()) / 16);

        // The half turn about f_252529_ flips the page so it is drawn facing out, down from the
        // top edge that the 1 block lift reached.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(180f));
        blockEntity.getPage().render(poseStack, buffer, blockEntity.getMonitorComponent());
        poseStack.m_85849_();
    }

}

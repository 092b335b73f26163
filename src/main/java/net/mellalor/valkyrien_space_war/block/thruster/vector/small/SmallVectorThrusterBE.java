/*
 * Block entity for the small vector thruster, together with its renderer. The entity gives
 * AbstractThrusterBE fixed settings: a thrust cap, a 90° angle limit, one particle renderer and no
 * trail. The nested Renderer offsets and scales the pose stack once. It then draws
 * SmallVectorThrusterModel, which reads this entity's rotation and angles, and after that the
 * entity's particles, so both are drawn on the same transformed stack.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.small;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterParticleRenderer;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterTrail;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class SmallVectorThrusterBE extends AbstractThrusterBE {

    /**
     * Public so SmallVectorThrusterItem can show it in its tooltip; 5E6 is 5,000,000.
     */
    public static final double MAX_THRUST = 5E6;
    /**
     * 90 degrees, converted once to about 1.5708 radians and returned by getMaxAngle.
     */
    private static final float MAX_ANGLE = (float) Math.toRadians(90f);

    /**
     * Created once per block entity and returned unchanged by every getThrusterParticleRenderer
     * call.
     */
    private final ThrusterParticleRenderer thrusterParticleRenderer = new ThrusterParticleRenderer(
            0.18f, 0.12f, 0.7f, 0.9f, 1, 0.015f,
            0xc7ebffff, 0x74e133, new Vector3f(0, -0.2f, 0), 0
    );

    public SmallVectorThrusterBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.SMALL_VECTOR_THRUSTER_BE.get(), pPos, pBlockState);
    }

    @Override
    protected ThrusterParticleRenderer getThrusterParticleRenderer() {
        return thrusterParticleRenderer;
    }

    @Override
    protected @Nullable ThrusterTrail getThrusterTrail() {
        return null;
    }

    @Override
    protected void removeThrusterTrail() {
    }

    @Override
    public double getMaxThrust() {
        return MAX_THRUST;
    }

    @Override
    public float getMaxAngle() {
        return MAX_ANGLE;
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.valkyrien_space_war.small_vector_thruster");
    }

    public static class Renderer implements BlockEntityRenderer<SmallVectorThrusterBE> {

        private final SmallVectorThrusterModel model;

        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/small_vector_thruster.png");

        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new SmallVectorThrusterModel(context.m_173582_(SmallVectorThrusterModel.LAYER_LOCATION));
        }

        public int m_142163_() {
            return 256;
        }

        @Override
        public void m_6922_(SmallVectorThrusterBE be, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            pPoseStack.m_85836_();
            pPoseStack.m_85837_(0.5, 0.5, 0.5);
            pPoseStack.m_85841_(1.5f, 1.5f, 1.5f);
            model.render(be, pPoseStack, pBuffer.m_6299_(RenderType.m_110446_(TEXTURE_LOCATION)), pPackedLight, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
            be.renderThrusterParticles(pPoseStack, pBuffer);
            pPoseStack.m_85849_();
        }
    }
}

/*
 * Holds the per-block state of the large vector thruster and the client renderer that draws it.
 * The block entity reports fixed limits through getMaxThrust and getMaxAngle. It hands
 * AbstractThrusterBE one particle renderer and no trail. The nested Renderer draws the
 * vector-thruster model and then asks the entity to draw its particles, both through the same pose
 * stack.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.large;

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
import net.mellalor.valkyrien_space_war.block.thruster.vector.normal.NormalVectorThrusterModel;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class LargeVectorThrusterBE extends AbstractThrusterBE {
    /**
     * Public so LargeVectorThrusterItem can show it in the tooltip; it is ten times
     * NormalVectorThrusterBE's 5.0E7.
     */
    public static final double MAX_THRUST = 5.0E8D;
    /**
     * 90 degrees becomes about 1.5708 radians, computed once when the class loads.
     */
    private static final float MAX_ANGLE = (float) Math.toRadians(90);
    /**
     * One instance per block entity, returned by getThrusterParticleRenderer. Its arguments differ
     * from the normal thruster's only in the float values (0.48 against 0.35 twice, 3.5 against
     * 2.5, 0.07 against 0.05, 0.5 against 0.33333334); the two integers and the zero vector are
     * the same.
     */
    private final ThrusterParticleRenderer thrusterParticleRenderer = new ThrusterParticleRenderer(0.48f, 0.48f, 0.7f, 0.9f, 3.5f, 0.07f, 0xc7ebffff, 7659827, new Vector3f(0.0f, 0.0f, 0.0f), 0.5f);

    public LargeVectorThrusterBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.LARGE_VECTOR_THRUSTER_BE.get(), pPos, pBlockState);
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
    protected void removeThrusterTrail() {}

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
        return Component.m_237115_("block.valkyrien_space_war.large_vector_thruster");
    }

    public static class Renderer implements BlockEntityRenderer<LargeVectorThrusterBE> {
        private final NormalVectorThrusterModel model;
        /**
         * Same texture path as the normal thruster; LargeVectorThrusterItem reads this field, so
         * the held item and the placed block share one texture.
         */
        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/normal_vector_thruster.png");
        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new NormalVectorThrusterModel(context.m_173582_(NormalVectorThrusterModel.LAYER_LOCATION));
        }

        @Override
        public int m_142163_() {
            return 256;
        }

        @Override
        public void m_6922_(LargeVectorThrusterBE be, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            // The model and the particles are drawn with pPoseStack after the same 0.5 and 1.75
            // calls, so changing either value moves both. Unlike the normal renderer, there is no
            // step based on facing.
            pPoseStack.m_85836_();
            pPoseStack.m_85837_(0.5, 0.5, 0.5);
            pPoseStack.m_85841_(1.75f, 1.75f, 1.75f);
            model.render(be, pPoseStack, pBuffer.m_6299_(RenderType.m_110446_(TEXTURE_LOCATION)), pPackedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
            be.renderThrusterParticles(pPoseStack, pBuffer);
            pPoseStack.m_85849_();
        }
    }
}

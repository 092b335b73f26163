/*
 * Holds the per-block state of the standard vector thruster and the client renderer that draws it.
 * As with the large variant, the entity reports fixed thrust and angle limits and supplies one
 * particle renderer and no trail. The nested Renderer adds a small shift, taken from the block's
 * FACING value, before it draws the model and then the particles through the shared pose stack.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.normal;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterParticleRenderer;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterTrail;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class NormalVectorThrusterBE extends AbstractThrusterBE {
    /**
     * A tenth of the large thruster's 5.0E8; NormalVectorThrusterItem shows it in the tooltip as
     * 50000000.
     */
    public static final double MAX_THRUST = 5.0E7D;
    private static final float MAX_ANGLE = (float) Math.toRadians(90);
    /**
     * Per-entity particle settings. Each argument that differs from the large thruster's is
     * smaller here, and the two integers and the zero vector are the same.
     */
    private final ThrusterParticleRenderer thrusterParticleRenderer = new ThrusterParticleRenderer(0.35f, 0.35f, 0.7f, 0.9f, 2.5f, 0.05f, 0xc7ebffff, 7659827, new Vector3f(0.0f, 0.0f, 0.0f), 0.33333334f);

    public NormalVectorThrusterBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.NORMAL_VECTOR_THRUSTER_BE.get(), pPos, pBlockState);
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
        return Component.m_237115_("block.valkyrien_space_war.normal_vector_thruster");
    }

    public static class Renderer implements BlockEntityRenderer<NormalVectorThrusterBE> {
        private final NormalVectorThrusterModel model;
        /**
         * Same path as the large thruster's texture; NormalVectorThrusterItem reads this field, so
         * the item and the placed block stay in step.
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
        public void m_6922_(NormalVectorThrusterBE be, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            pPoseStack.m_85836_();
            pPoseStack.m_85837_(0.5, 0.5, 0.5);
            // Reads NormalVectorThruster.FACING from the entity's block state, so this renderer
            // relies on that property being present in the state.
            Direction value = be.m_58900_().m_61143_(NormalVectorThruster.FACING);
            // Negates and scales the three integer components; for components (0, 1, 0) the result
            // is (0, -0.15, 0), a step of 0.15 against the direction read above.
            Vector3f mul = new Vector3f(value.m_122429_(), value.m_122430_(), value.m_122431_()).mul(-0.15f);
            // Applied after the 0.5 call and before any drawing, so the model and the particles
            // both get the shift.
            pPoseStack.m_252880_(mul.x(), mul.y(), mul.z());
            model.render(be, pPoseStack, pBuffer.m_6299_(RenderType.m_110446_(TEXTURE_LOCATION)), pPackedLight, OverlayTexture.f_118083_, 1, 1, 1, 1);
            be.renderThrusterParticles(pPoseStack, pBuffer);
            pPoseStack.m_85849_();
        }
    }
}

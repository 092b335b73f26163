/*
 * Defines the normal thruster's block entity, with a thrust limit of 1e8 and a zero maximum angle,
 * plus its block renderer. On each client render tick, renderTick decides whether a trail follows
 * the ship. It expresses the ship's velocity in ship axes, and only when the fastest axis is the
 * thruster's own axis, the motion runs against baseDirection and its speed is above 20, does it
 * feed the trail a point. In every other case while a ship is present, the trail is dropped. The
 * renderer draws the model and then the particles in one pose centred on the block.
 */
package net.mellalor.valkyrien_space_war.block.thruster.normal;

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
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterParticleRenderer;
import net.mellalor.valkyrien_space_war.block.thruster.base.ThrusterTrail;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class NormalThrusterBE extends AbstractThrusterBE {
    public static final double MAX_THRUST = 1e8;
    private static final float MAX_ANGLE = 0;
    /**
     * Built once in the constructor from fixed settings and handed out unchanged by
     * getThrusterParticleRenderer.
     */
    private final ThrusterParticleRenderer thrusterParticleRenderer;
    /**
     * Created lazily by getThrusterTrail and set back to null by removeThrusterTrail, so after a
     * drop the next request builds a fresh trail.
     */
    private ThrusterTrail thrusterTrail = null;

    public NormalThrusterBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.NORMAL_THRUSTER_BE.get(), pPos, pBlockState);
        this.thrusterParticleRenderer = new ThrusterParticleRenderer(
                0.75f,
                0.45f,
                0.7f,
                0.9f,
                3.5f,
                0.075f,
                0xC7EBFF66,
                0x0074E122,
                new Vector3f(0f, 0f, 0f),
                0.65f
        );
    }

    @Override
    protected ThrusterParticleRenderer getThrusterParticleRenderer() {
        return thrusterParticleRenderer;
    }

    @Override
    @Nullable
    protected ThrusterTrail getThrusterTrail() {
        // This branch always assigns before returning, so this override never returns null and the
        // null test in renderTick always passes here.
        if (thrusterTrail == null) {
            return thrusterTrail = new ThrusterTrail(0.2f, startColor);
        }
        return thrusterTrail;
    }

    @Override
    public void renderTick() {
        super.renderTick();

        ClientShip clientShip = getClientShip();

        if (getThrusterTrail() != null && clientShip != null) {
            boolean trailUpdated = false;
            ShipTransform renderTransform = getClientShip().getRenderTransform();
            // Turning the velocity with the world-to-ship transform puts it in the ship's own
            // axes, the frame that dirIndex and baseDirection use.
            Vector3d velocity = renderTransform.getWorldToShip().transformDirection(clientShip.getVelocity(), new Vector3d());

            // Picks the axis of largest magnitude: 0 only when |x| is strictly above both others,
            // else 1 when |y| > |z|, else 2, so ties fall to the later axis, e.g. (5, 5, 1) gives
            // 1.
            int maxVelocityIndex = Math.abs(velocity.x()) > Math.abs(velocity.y()) && Math.abs(velocity.x()) > Math.abs(velocity.z()) ? 0 : Math.abs(velocity.y()) > Math.abs(velocity.z()) ? 1 : 2;

            if (maxVelocityIndex == dirIndex) {
                double[] vDouble = {velocity.x(), velocity.y(), velocity.z()};
                double[] dirDouble = {baseDirection.x(), baseDirection.y(), baseDirection.z()};

                // A negative product means the ship moves against baseDirection on this axis.
                // Example: velocity y = -30, baseDirection y = 1, dirIndex 1 gives product -30 < 0
                // and 30 > 20, so the trail moves; at y = -15 it is removed.
                if (vDouble[maxVelocityIndex] * dirDouble[dirIndex] < 0 && Math.abs(vDouble[maxVelocityIndex]) > 20) {
                    // The trail point lies two blocks past the block centre along baseDirection,
                    // in ship coordinates, and is then moved into world space.
                    Vec3 bc = getBlockCenter().m_82549_(new Vec3(baseDirection).m_82490_(2));
                    Vector3d vector3d = renderTransform.getShipToWorld().transformPosition(new Vector3d(bc.m_7096_(), bc.m_7098_(), bc.m_7094_()));
                    getThrusterTrail().updatePosition(vector3d.x(), vector3d.y(), vector3d.z());
                    trailUpdated = true;
                }
            }

            // Failing the axis, sign or speed test on any tick discards the trail, so it persists
            // only while all three hold.
            if (!trailUpdated) {
                removeThrusterTrail();
            }
        }
    }

    @Override
    protected void removeThrusterTrail() {
        if (thrusterTrail == null) return;
        thrusterTrail = null;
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
        return Component.m_237115_("block.valkyrien_space_war.normal_thruster");
    }

    public static class Renderer implements BlockEntityRenderer<NormalThrusterBE> {
        private final NormalThrusterModel model;
        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/normal_thruster.png");

        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new NormalThrusterModel(context.m_173582_(NormalThrusterModel.LAYER_LOCATION));
        }

        @Override
        public int m_142163_() {
            return 256;
        }

        @Override
        public void m_6922_(NormalThrusterBE be, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            // The 0.5 move puts the origin at the block centre; the model offsets itself from
            // there, and the particles are drawn in this same frame before the pose is restored.
            pPoseStack.m_85836_();
            pPoseStack.m_85837_(0.5, 0.5, 0.5);

            this.model.render(be, pPoseStack, pBuffer.m_6299_(RenderType.m_110446_(TEXTURE_LOCATION)), pPackedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);

            be.renderThrusterParticles(pPoseStack, pBuffer);

            pPoseStack.m_85849_();
        }
    }
}

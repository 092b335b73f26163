/*
 * Block entity for the first seat variant, plus its client renderer. The constructor turns the
 * block's horizontal FACING into a unit vector and a yaw angle, and the base block uses that angle
 * to turn a newly spawned seat entity. The renderer draws the seat model with the block entity's
 * render rotation and inputs. It then moves to a point above the seat, flips the frame and passes
 * it to the hologram renderer. Both draws share one pushed pose.
 */
package net.mellalor.valkyrien_space_war.block.seat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBlock;
import net.mellalor.valkyrien_space_war.block.seat.hologram.SeatHologramRenderer;
import net.mellalor.valkyrien_space_war.block.seat.model.ShipControlSeat_1_Model;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ShipControlSeat_1_BE extends BaseShipControlSeatBE {
    public ShipControlSeat_1_BE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.SHIP_CONTROL_SEAT_1_BE.get(), pPos, pBlockState);

        Direction value = pBlockState.m_61143_(BaseShipControlSeatBlock.FACING);
        // Unit step of the facing direction; for example, WEST gives (-1, 0, 0).
        this.faceVec = new Vector3f(value.m_122429_(), value.m_122430_(), value.m_122431_());
        // Yaw in degrees with south as zero. WEST gives atan2(1, 0) = 90 and EAST gives -90. NORTH
        // gives atan2(-0.0, -1) = -180, because the negated zero keeps its sign.
        this.faceAngle = (float) Math.toDegrees(Math.atan2(-this.faceVec.x, this.faceVec.z));
    }

    public static class Renderer implements BlockEntityRenderer<ShipControlSeat_1_BE> {
        private final ShipControlSeat_1_Model model;
        private SeatHologramRenderer hologramRenderer;

        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new ShipControlSeat_1_Model(context.m_173582_(ShipControlSeat_1_Model.LAYER_LOCATION));
            this.hologramRenderer = new SeatHologramRenderer();
        }

        @Override
        public int m_142163_() {
            // The seat and its hologram are rendered out to 256 blocks away.
            return 256;
        }

        @Override
        public void m_6922_(net.mellalor.valkyrien_space_war.block.seat.ShipControlSeat_1_BE pBlockEntity, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            // Everything below shares this pose, and it is popped at the end so these transforms
            // do not carry over into later rendering.
            pPoseStack.m_85836_();
            // Moves the origin to the horizontal centre of the block at floor level, so the
            // following rotation turns the model about the block's centre.
            pPoseStack.m_85837_(.5,0,.5);
            pPoseStack.m_252781_(pBlockEntity.rotationForRender);
            // The model is drawn with white tint, full alpha and no overlay, using the block's
            // packed light.
            this.model.render(pBlockEntity.clientInputs, pPoseStack, pBuffer.m_6299_(RenderType.m_110446_(ShipControlSeat_1.TEXTURE_LOCATION)), pPackedLight, OverlayTexture.f_118083_,  1.0F, 1.0F, 1.0F, 1.0F);
            // This offset comes after the rotation, so it is in the seat's rotated frame: up by
            // the hologram height and one block along that frame's negative z.
            pPoseStack.m_85837_(0.0, pBlockEntity.getHologramHeight(), -1.0);
            // Half-turns about Z and then Y multiply to a half-turn about X. As a result, y and z
            // both change sign while x stays, which flips the hologram vertically and front to
            // back.
            pPoseStack.m_252781_(new Quaternionf().rotationZ((float) Math.PI));
            pPoseStack.m_252781_(new Quaternionf().rotationY((float) Math.PI));

            this.hologramRenderer.renderHologram(pBlockEntity, pPoseStack, pBuffer, pPackedLight, pPackedOverlay);
            pPoseStack.m_85849_();
        }
    }
}

/*
 * Block entity for the three-axis servo, together with its client renderer. It builds a plain
 * CommandConstraintComponent with range X_Y_Z_ROT. Its renderer works the same way as the almighty
 * servo's. It uses the same JointMotor_Model and keeps its own constant holding the same
 * joint_motor.png path. Each frame it centres the pose, applies rotationFromState, and draws the
 * model with the component's render value.
 */
package net.mellalor.valkyrien_space_war.block.joint;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.CommandConstraintComponent;
import net.mellalor.valkyrien_space_war.block.joint.command.CmdEffectiveRange;
import net.mellalor.valkyrien_space_war.block.joint.model.JointMotor_Model;

public class ThreeAxisServoMotorBE extends AbstractServoMotorBE {

    public ThreeAxisServoMotorBE(BlockPos pos, BlockState blockState) {
        // The block entity type is read from the ModBlockEntities holder each time an instance is
        // constructed.
        super(ModBlockEntities.THREE_AXIS_SERVO_MOTOR_BE.get(), pos, blockState);
    }

    @Override
    protected CommandConstraintComponent newCommandConstraintComponent() {
        // This builds the base component class, as the almighty and two-axis servos do; only the
        // range constant X_Y_Z_ROT differs.
        return new CommandConstraintComponent(this, CmdEffectiveRange.X_Y_Z_ROT);
    }

    public static class Renderer implements BlockEntityRenderer<ThreeAxisServoMotorBE> {
        private final JointMotor_Model model;
        /**
         * This holds the same path as the almighty and two-axis renderers' constants, so all three
         * draw one texture file.
         */
        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/joint_motor.png");

        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new JointMotor_Model(context.m_173582_(JointMotor_Model.LAYER_LOCATION));
        }

        public int m_142163_() {
            return 256;
        }

        public void m_6922_(ThreeAxisServoMotorBE pBlockEntity, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            // This opens a pose entry that the last call closes, so the translation and rotation
            // stay local to this block.
            pPoseStack.m_85836_();

            pPoseStack.m_85837_(0.5, 0.5, 0.5);
            // The preceding translation to (0.5, 0.5, 0.5) makes this rotation pivot on the block
            // centre instead of its corner.
            pPoseStack.m_252781_(pBlockEntity.rotationFromState);

            // Only the render value from the command component reaches the model; the packed
            // overlay argument is replaced by a fixed constant.
            this.model.render(
                    pBlockEntity.getCommandConstraintComponent().getRenderValue(),
                    pPoseStack,
                    pBuffer.m_6299_(RenderType.m_110446_(TEXTURE_LOCATION)),
                    pPackedLight,
                    OverlayTexture.f_118083_,
                    1, 1, 1, 1
            );

            pPoseStack.m_85849_();
        }
    }
}

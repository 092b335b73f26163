/*
 * Block entity for the servo motor, together with its client renderer. Its component is a
 * HingeConstraintComponent with range Y_ROT. Each frame the renderer moves the pose to the block
 * centre, turns it by the entity's rotationFromState, and draws ServoMotor_Model with
 * servo_motor.png. The model is driven by the render value taken from the entity's command
 * component.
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
import net.mellalor.valkyrien_space_war.block.joint.base.HingeConstraintComponent;
import net.mellalor.valkyrien_space_war.block.joint.command.CmdEffectiveRange;
import net.mellalor.valkyrien_space_war.block.joint.model.ServoMotor_Model;

public class ServoMotorBE extends AbstractServoMotorBE {

    public ServoMotorBE(BlockPos pos, BlockState blockState) {
        // The block entity type is read from the ModBlockEntities holder each time an instance is
        // constructed.
        super(ModBlockEntities.SERVO_MOTOR_BE.get(), pos, blockState);
    }

    @Override
    protected CommandConstraintComponent newCommandConstraintComponent() {
        // Among the servos in this package, only this one builds a HingeConstraintComponent; its
        // range is Y_ROT.
        return new HingeConstraintComponent(this, CmdEffectiveRange.Y_ROT);
    }

    public static class Renderer implements BlockEntityRenderer<ServoMotorBE> {

        private final ServoMotor_Model model;
        /**
         * ServoMotorItem reads this constant, so the item and the placed block share the
         * servo_motor.png texture.
         */
        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/servo_motor.png");

        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new ServoMotor_Model(context.m_173582_(ServoMotor_Model.LAYER_LOCATION));
        }

        public int m_142163_() {
            return 256;
        }

        public void m_6922_(ServoMotorBE pBlockEntity, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            // This opens a pose entry that the last call closes, so the translation and rotation
            // stay local to this block.
            pPoseStack.m_85836_();

            // 放在中心并按设定旋转
            pPoseStack.m_85837_(0.5, 0.5, 0.5);
            // Because the translation to (0.5, 0.5, 0.5) comes before this rotation, the model
            // turns about the block centre.
            pPoseStack.m_252781_(pBlockEntity.rotationFromState);

            // The model receives the command component's render value; the packed overlay argument
            // is replaced by a fixed OverlayTexture constant.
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

/*
 * Block entity for the almighty servo, together with its client renderer. The entity stands apart
 * from the other servos only by the constraint component it builds: a plain
 * CommandConstraintComponent with range FULL. Each frame the renderer moves the pose to the block
 * centre and applies the entity's rotationFromState. It then passes the component's render value
 * to JointMotor_Model, drawn with joint_motor.png.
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

public class ServoAlmightyBE extends AbstractServoMotorBE {

    public ServoAlmightyBE(BlockPos pos, BlockState blockState) {
        // The block entity type is read from the ModBlockEntities holder each time an instance is
        // constructed.
        super(ModBlockEntities.SERVO_ALMIGHTY_BE.get(), pos, blockState);
    }

    @Override
    protected CommandConstraintComponent newCommandConstraintComponent() {
        // This uses no component subclass, unlike the cylinder (slider) and the motor (hinge);
        // only the range constant FULL sets it apart from the two-axis and three-axis servos.
        return new CommandConstraintComponent(this, CmdEffectiveRange.FULL);
    }

    public static class Renderer implements BlockEntityRenderer<ServoAlmightyBE> {

        private final JointMotor_Model model;
        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/joint_motor.png");

        public Renderer(BlockEntityRendererProvider.Context context) {
            // The baked part for JointMotor_Model's layer is built once per renderer and reused
            // for every block it draws.
            this.model = new JointMotor_Model(context.m_173582_(JointMotor_Model.LAYER_LOCATION));
        }

        public int m_142163_() {
            return 256;
        }

        public void m_6922_(ServoAlmightyBE pBlockEntity, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            // This opens a pose entry that the last call closes, so the translation and rotation
            // below stay local to this block.
            pPoseStack.m_85836_();

            pPoseStack.m_85837_(0.5, 0.5, 0.5);
            // The translation comes first and the rotation second, so the turn pivots on the block
            // centre (0.5, 0.5, 0.5) rather than on its corner.
            pPoseStack.m_252781_(pBlockEntity.rotationFromState);

            // The renderer ignores the packed overlay it receives and passes a fixed
            // OverlayTexture constant instead.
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

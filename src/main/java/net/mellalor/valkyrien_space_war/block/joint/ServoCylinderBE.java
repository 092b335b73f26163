/*
 * Block entity for the servo cylinder, together with its client renderer. It is the only servo
 * here whose component is a SliderConstraintComponent, with range SLIDE. Each frame the renderer
 * centres the pose in the block and applies rotationFromState. It then draws ServoCylinder_Model
 * with servo_cylinder.png. Unlike the other renderers, it passes the block entity itself to the
 * model along with the component's render value.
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
import net.mellalor.valkyrien_space_war.block.joint.base.SliderConstraintComponent;
import net.mellalor.valkyrien_space_war.block.joint.command.CmdEffectiveRange;
import net.mellalor.valkyrien_space_war.block.joint.model.ServoCylinder_Model;

public class ServoCylinderBE extends AbstractServoMotorBE {

    public ServoCylinderBE(BlockPos pos, BlockState blockState) {
        // The block entity type is read from the ModBlockEntities holder each time an instance is
        // constructed.
        super(ModBlockEntities.SERVO_CYLINDER_BE.get(), pos, blockState);
    }

    @Override
    protected CommandConstraintComponent newCommandConstraintComponent() {
        // The return type is the base CommandConstraintComponent, but the slider subclass is what
        // this entity actually holds.
        return new SliderConstraintComponent(this, CmdEffectiveRange.SLIDE);
    }

    public static class Renderer implements BlockEntityRenderer<ServoCylinderBE> {

        private final ServoCylinder_Model model;
        /**
         * ServoCylinderItem reads this same constant, so the item and the placed block share one
         * texture.
         */
        public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation("valkyrien_space_war", "textures/block/servo_cylinder.png");

        public Renderer(BlockEntityRendererProvider.Context context) {
            this.model = new ServoCylinder_Model(context.m_173582_(ServoCylinder_Model.LAYER_LOCATION));
        }

        public int m_142163_() {
            return 256;
        }

        public void m_6922_(ServoCylinderBE pBlockEntity, float pPartialTick, PoseStack pPoseStack, MultiBufferSource pBuffer, int pPackedLight, int pPackedOverlay) {
            // This opens a pose entry that the last call closes, so the transforms below do not
            // reach other blocks' renders.
            pPoseStack.m_85836_();

            pPoseStack.m_85837_(0.5, 0.5, 0.5);
            // The pose is translated to the centre first, so this rotation turns the model about
            // (0.5, 0.5, 0.5) and not about the block corner.
            pPoseStack.m_252781_(pBlockEntity.rotationFromState);

            // The cylinder model takes the entity as its first argument, in addition to the render
            // value the other servo models receive.
            this.model.render(
                    pBlockEntity,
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

/*
 * Block entity and renderer for the full-size monitor, a 16 by 16 screen with a 0.75 border and no
 * default offset. The constants are handed to a VsswMonitorComponent that holds the screen state.
 * The constructor then copies the facing-based pitch and yaw into that component and makes every
 * NBT change call syncToClient. The nested Renderer passes each frame to BaseMonitorRendererMethod
 * with the block model included.
 */
package net.mellalor.valkyrien_space_war.block.monitors;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.monitors.base.BaseMonitorBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.BaseMonitorRendererMethod;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;

public class FullSizeMonitorBE extends BaseMonitorBE {
    public static final float WIDTH_SIZE = 16.0f;
    public static final float HEIGHT_SIZE = 16.0f;
    public static final float WIDTH_BORDER = 0.75f;
    public static final float HEIGHT_BORDER = 0.75f;
    public static final float DEF_WIDTH_OFFSET = 0.0f;
    public static final float DEF_HEIGHT_OFFSET = 0.0f;
    /**
     * The renderer places the page 0.501 + (8 - 5.1) / 16 = 0.68225 blocks along z from its
     * shifted origin, so a larger value brings the page nearer the block.
     */
    public static final float SURFACE_DISTANCE = 5.1f;

    /**
     * Field initializers run only after the BaseMonitorBE constructor returns, so this component
     * is still null inside that constructor, while pitch and yaw are already computed by the time
     * the constructor body below uses them.
     */
    private final VsswMonitorComponent monitorComponent = new VsswMonitorComponent(this,
            WIDTH_SIZE, HEIGHT_SIZE,
            WIDTH_BORDER, HEIGHT_BORDER,
            DEF_WIDTH_OFFSET, DEF_HEIGHT_OFFSET,
            SURFACE_DISTANCE);

    public FullSizeMonitorBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.FULL_SIZE_MONITOR_BE.get(), pPos, pBlockState);
        monitorComponent.setAngles(pitch,yaw);
        // The callback ignores its argument; any NBT change in the component simply pushes the
        // block entity state to clients.
        monitorComponent.setOnNbtChanged((t)->syncToClient());
    }

    @Override
    public VsswMonitorComponent getMonitorComponent() {
        return monitorComponent;
    }

    public static class Renderer implements BlockEntityRenderer<FullSizeMonitorBE> {
        public Renderer(BlockEntityRendererProvider.Context context) {}

        @Override
        public int m_142163_() {
            return 256;
        }

        @Override
        public void m_6922_(FullSizeMonitorBE blockEntity, float pPartialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
            // The true flag draws the block model under the page.
            BaseMonitorRendererMethod.render(blockEntity,true,pPartialTick, poseStack, buffer, packedLight, packedOverlay);
        }
    }
}

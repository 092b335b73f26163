/*
 * Block entity and renderer for the small monitor, an 8 by 6 screen with a thin 0.25 border that
 * sits offset from the block corner by default. The sizes go into a VsswMonitorComponent that
 * holds the screen state. The constructor gives it the pitch and yaw computed from the facing and
 * makes NBT changes trigger syncToClient. Rendering is passed to BaseMonitorRendererMethod with
 * the block model drawn.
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

public class SmallMonitorBE extends BaseMonitorBE {
    public static final float WIDTH_SIZE = 8.0f;
    public static final float HEIGHT_SIZE = 6.0f;
    public static final float WIDTH_BORDER = 0.25f;
    public static final float HEIGHT_BORDER = 0.25f;
    /**
     * Offsets are in sixteenths of a block in the renderer, so these defaults shift the model 4 /
     * 16 = 0.25 block sideways and 5 / 16 = 0.3125 block down.
     */
    public static final float DEF_WIDTH_OFFSET = 4.0f;
    public static final float DEF_HEIGHT_OFFSET = 5.0f;
    public static final float SURFACE_DISTANCE = 5.1f;

    /**
     * Created after super() returns, so setAngles in the constructor already sees the pitch and
     * yaw that BaseMonitorBE computed.
     */
    private final VsswMonitorComponent monitorComponent = new VsswMonitorComponent(this,
            WIDTH_SIZE, HEIGHT_SIZE,
            WIDTH_BORDER, HEIGHT_BORDER,
            DEF_WIDTH_OFFSET, DEF_HEIGHT_OFFSET,
            SURFACE_DISTANCE);

    public SmallMonitorBE(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.SMALL_MONITOR_BE.get(), pPos, pBlockState);
        monitorComponent.setAngles(pitch,yaw);
        monitorComponent.setOnNbtChanged((t)->syncToClient());
    }

    @Override
    public VsswMonitorComponent getMonitorComponent() {
        return monitorComponent;
    }

    public static class Renderer implements BlockEntityRenderer<SmallMonitorBE> {
        public Renderer(BlockEntityRendererProvider.Context context) {
        }

        @Override
        public int m_142163_() {
            return 256;
        }

        @Override
        public void m_6922_(SmallMonitorBE blockEntity, float pPartialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
            BaseMonitorRendererMethod.render(blockEntity, true, pPartialTick, poseStack, buffer, packedLight, packedOverlay);
        }
    }
}

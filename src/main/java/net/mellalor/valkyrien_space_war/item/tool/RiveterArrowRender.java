/*
 * Draws a half-transparent, block-wide textured square over one face of a block to show a Riveter
 * mark and its turn. The pose is moved to the block centre and, when the block sits in a shipyard,
 * carried into world space through the client ship's render transform. It is then turned toward
 * the marked side and by the mark's rotation, and pushed just past the surface before the four
 * vertices are emitted.
 */
package net.mellalor.valkyrien_space_war.item.tool;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.joml.Matrix4f;
import org.joml.Quaterniondc;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public class RiveterArrowRender {
    @OnlyIn(Dist.CLIENT)
    private static final ResourceLocation ARROW_TEXTURE =
            new ResourceLocation("valkyrien_space_war", "textures/block/fx/riveter_arrow.png");

    @OnlyIn(Dist.CLIENT)
    public static void renderArrow(PoseStack poseStack, MultiBufferSource.BufferSource buffer,
                                   BlockPos pos, Direction face,int rotation) {
        // This push is matched by the pop at the end, so the caller's pose is left as it was.
        poseStack.m_85836_();
        //关于BlockPos的转换
        Vector3d offset = new Vector3d(
                pos.m_123341_() + 0.5,
                pos.m_123342_() + 0.5,
                pos.m_123343_() + 0.5
        );
        Quaterniondc rotationQuat = null;
        // If no client ship is found for a shipyard block, the shipyard coordinates are used
        // unchanged.
        if(VsUtil.isBlockInShipYard(Minecraft.m_91087_().f_91073_, pos)){
            ClientShip ship = VsUtil.getClientShip(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            if (ship != null) {
                ShipTransform shipTransform = ship.getRenderTransform();
                offset = shipTransform.getShipToWorld().transformPosition(offset);
                rotationQuat = shipTransform.getShipToWorldRotation();
            }
        }
        //世界坐标移动
        poseStack.m_85837_(offset.x(), offset.y(), offset.z());

        //恢复船的旋转
        if (rotationQuat!= null) {
            // The ship rotation is applied before the face turns, so those turns happen in the
            // ship's frame and the arrow tilts with the ship.
            poseStack.m_252781_(new Quaternionf(rotationQuat));
        }

        // 1. 根据点击的面调整箭头方向
        switch (face) {
            // SOUTH has no case and takes the default, so the untouched quad already faces that
            // side.
            case UP:    poseStack.m_252781_(Axis.f_252495_.m_252977_(90)); break;
            case DOWN:  poseStack.m_252781_(Axis.f_252529_.m_252977_(90)); break;
            case NORTH: poseStack.m_252781_(Axis.f_252436_.m_252977_(180)); break;
            case WEST:  poseStack.m_252781_(Axis.f_252392_.m_252977_(90)); break;
            case EAST:  poseStack.m_252781_(Axis.f_252436_.m_252977_(90)); break;
            default: break;
        }

        // 2. 应用额外的面朝向旋转 (根据标记点的Rotation从0,90,180到270)
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotation)); // 绕法线轴(Z轴)旋转

        // 3. 向面法线方向偏移一点，避免与方块重叠。
        poseStack.m_85837_(0.0, 0.0, 0.51);

        // 4. 渲染箭头
        VertexConsumer builder = buffer.m_6299_(CustomRenderTypes.createHologramRenderType(ARROW_TEXTURE));

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // Half-width: corners at plus and minus 0.5 make the square as wide as a block face.
        float size = 0.5f; // 箭头XY平面大小

        // UV坐标
        float u0 = 0.0f, u1 = 1.0f;
        float v0 = 0.0f, v1 = 1.0f;

        // 顶点 (XY平面)
        int packedLight =  15728880;
        // Bottom corners take v1 and top corners take v0, so the texture's top edge lies along +Y
        // before the turns. Alpha 128 makes the arrow see-through.
        builder.m_252986_(matrix, -size, -size, 0).m_6122_(255, 255, 255, 128).m_7421_(u0, v1).m_85969_(packedLight).m_5752_();
        builder.m_252986_(matrix, size, -size, 0).m_6122_(255, 255, 255, 128).m_7421_(u1, v1).m_85969_(packedLight).m_5752_();
        builder.m_252986_(matrix, size, size, 0).m_6122_(255, 255, 255, 128).m_7421_(u1, v0).m_85969_(packedLight).m_5752_();
        builder.m_252986_(matrix, -size, size, 0).m_6122_(255, 255, 255, 128).m_7421_(u0, v0).m_85969_(packedLight).m_5752_();

        poseStack.m_85849_();
    }
}

/*
 * Draws a solid, single-colour box whose local up axis is turned to point from start toward end.
 * renderCube works out the rotation, then moves and rotates the pose stack. It hands the resulting
 * matrix to renderCubeBody, which emits six four-corner faces into the COLOR_CUBE_RENDERTYPE
 * buffer through renderCubeFace and addVertex. The pose stack changes are undone before renderCube
 * returns.
 */
package net.mellalor.valkyrien_space_war.function.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class CubeRenderer {

    /**
     * 渲染一个立方体
     * @param poseStack 渲染矩阵栈
     * @param bufferSource 缓冲区源
     * @param start 起点坐标（相对于当前变换）
     * @param end 终点坐标（相对于当前变换）
     * @param size 立方体边长
     * @param height 立方体高度
     * @param color 颜色（RGBA）
     */
    public static void renderCube(PoseStack poseStack, MultiBufferSource bufferSource, Vec3 start, Vec3 end, float size,
                                  float height, float[] color) {
        // 计算方向和长度
        Vec3 direction = end.m_82546_(start);
        // Distance from start to end; it is only passed on to renderCubeBody.
        float length = (float) direction.m_82553_();
        // Unit direction that aims the box. rotationTo maps +Y onto it, so the box's height runs
        // along the start-to-end line.
        Vec3 normalizedDir = direction.m_82541_();

        // 计算旋转四元数
        Quaternionf rotation = new Quaternionf().rotationTo(
                new Vector3f(0, 1, 0),
                new Vector3f((float) normalizedDir.f_82479_, (float) normalizedDir.f_82480_, (float) normalizedDir.f_82481_)
        );

        // 使用安全的poseStack操作
        poseStack.m_85836_();
        // The push before this try is paired with the pop in finally, so the stack depth is
        // restored even if rendering throws. Without the pop, this transform would stay on the
        // stack for later draws.
        try {
            // 应用变换
            poseStack.m_85837_(start.f_82479_, start.f_82480_, start.f_82481_);
            // Translation is applied before rotation, so the box turns about start rather than
            // about the origin.
            poseStack.m_252781_(rotation);

            // 渲染立方体主体
            renderCubeBody(poseStack, bufferSource, length, size, height, color);
        } finally {
            // 无论如何都要恢复矩阵状态
            poseStack.m_85849_();
        }
    }

    private static void renderCubeBody(PoseStack poseStack, MultiBufferSource bufferSource, float length, float size,
                                       float height, float[] color) {
        VertexConsumer consumer = bufferSource.m_6299_(CustomRenderTypes.COLOR_CUBE_RENDERTYPE);
        // Matrix of the top pose entry, which already includes the translation and rotation
        // applied in renderCube.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // 立方体的六个面
        // 顶部
        float halfSize = size / 2;
        // The box is centred on the transformed origin: x and z span ±size/2 and y spans
        // ±height/2. For example, size 2 and height 4 give corners from (-1,-2,-1) to (1,2,1).
        float halfHeight = height / 2;
        float halfLength = length / 2;

        renderCubeFace(matrix, consumer,
                -halfSize, halfHeight, -halfSize,
                -halfSize, halfHeight, halfSize,
                halfSize, halfHeight, halfSize,
                halfSize, halfHeight, -halfSize,
                color);

        // 底部
        renderCubeFace(matrix, consumer,
                -halfSize, -halfHeight, halfSize,
                -halfSize, -halfHeight, -halfSize,
                halfSize, -halfHeight, -halfSize,
                halfSize, -halfHeight, halfSize,
                color);

        // 前面
        renderCubeFace(matrix, consumer,
                -halfSize, -halfHeight, halfSize,
                -halfSize, halfHeight, halfSize,
                halfSize, halfHeight, halfSize,
                halfSize, -halfHeight, halfSize,
                color);

        // 后面
        renderCubeFace(matrix, consumer,
                halfSize, -halfHeight, -halfSize,
                halfSize, halfHeight, -halfSize,
                -halfSize, halfHeight, -halfSize,
                -halfSize, -halfHeight, -halfSize,
                color);

        // 左面
        renderCubeFace(matrix, consumer,
                -halfSize, -halfHeight, halfSize,
                -halfSize, -halfHeight, -halfSize,
                -halfSize, halfHeight, -halfSize,
                -halfSize, halfHeight, halfSize,
                color);

        // 右面
        renderCubeFace(matrix, consumer,
                halfSize, -halfHeight, -halfSize,
                halfSize, -halfHeight, halfSize,
                halfSize, halfHeight, halfSize,
                halfSize, halfHeight, -halfSize,
                color);
    }

    /**
     * Emits one face as four vertices. The render type uses QUADS mode, so each run of four
     * vertices becomes one quad.
     */
    private static void renderCubeFace(Matrix4f matrix, VertexConsumer consumer,
                                       float x1, float y1, float z1,
                                       float x2, float y2, float z2,
                                       float x3, float y3, float z3,
                                       float x4, float y4, float z4,
                                       float[] color) {
        // 渲染立方体的一个面（四边形）
        addVertex(matrix, consumer, x1, y1, z1, color);
        addVertex(matrix, consumer, x2, y2, z2, color);
        addVertex(matrix, consumer, x3, y3, z3, color);
        addVertex(matrix, consumer, x4, y4, z4, color);
    }

    /**
     * Transforms the local corner by matrix and colours it from color[0..3], so color needs at
     * least four entries. The chained element calls must keep the order that
     * COLOR_CUBE_RENDERTYPE's vertex format expects.
     */
    private static void addVertex(Matrix4f matrix, VertexConsumer consumer, float x, float y, float z, float[] color) {
        consumer.m_252986_(matrix, x, y, z)
                .m_85950_(color[0], color[1], color[2], color[3])
                .m_7421_(0, 0)
                .m_85969_(15728880) // 设置全亮度
                .m_5752_();
    }
}

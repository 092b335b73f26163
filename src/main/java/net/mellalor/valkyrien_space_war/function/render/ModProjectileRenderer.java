/*
 * Draws a beam between two points as two coaxial four-sided tubes with capped ends: the outer one
 * first, then the inner one, each with its own radius and RGBA colour array. renderProjectile
 * moves and rotates the pose so the beam's axis becomes local +Y, centred on the origin.
 * renderBeamCylinder then emits the side quads and, through renderEndCap, both caps in that local
 * frame, with getCylinderPoint supplying rim points.
 */
package net.mellalor.valkyrien_space_war.function.render;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ModProjectileRenderer {
    private static final int SEGMENTS = 4;
    private static final int packedLight = 0xF000F0;

    public static void renderProjectile(PoseStack poseStack, MultiBufferSource bufferSource,
                                        Vec3 start, Vec3 end, float innerRadius, float outerRadius,
                                        float[] innerColor, float[] outerColor) {
        // direction is end minus start; its length sets the tube length and its normalised form
        // sets the orientation.
        Vec3 direction = end.m_82546_(start);
        float length = (float) direction.m_82553_();
        Vec3 normalizedDir = direction.m_82541_();

        // The rotation carries local +Y onto the beam direction, matching the axis along which
        // renderBeamCylinder lays out the tube.
        Quaternionf rotation = new Quaternionf()
                .rotationTo(new Vector3f(0, 1, 0),
                        new Vector3f((float) normalizedDir.f_82479_, (float) normalizedDir.f_82480_, (float) normalizedDir.f_82481_));

        // Fog start and end are pushed to Float.MAX_VALUE so the beam is not fogged with distance.
        // This is global shader state, set outside the pose push.
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
        RenderSystem.setShaderFogEnd(Float.MAX_VALUE);

        poseStack.m_85836_();
        // The finally block restores the pose even if drawing throws, keeping the caller's stack
        // balanced.
        try {
            // The translation to the midpoint is needed because the tube runs from -length/2 to
            // +length/2 along local Y. With start (0,0,0) and end (0,4,0) the centre is at y 2, so
            // the ends fall at y 0 and 4.
            poseStack.m_85837_(start.f_82479_ + direction.f_82479_ / 2, start.f_82480_ + direction.f_82480_ / 2, start.f_82481_ + direction.f_82481_ / 2);
            poseStack.m_252781_(rotation);

            // The outer shell goes first, then the inner core; both write to a buffer of the same
            // render type.
            renderBeamCylinder(poseStack, bufferSource, length, outerRadius, outerColor);
            renderBeamCylinder(poseStack, bufferSource, length, innerRadius, innerColor);
        } finally {
            poseStack.m_85849_();
        }
    }

    /**
     * color must hold at least four floats, read as red, green, blue, alpha. Each of the SEGMENTS
     * sides is one quad of four vertices with UV fixed at (0, 0).
     */
    private static void renderBeamCylinder(PoseStack poseStack, MultiBufferSource bufferSource,
                                           float length, float radius, float[] color) {
        VertexConsumer consumer = bufferSource.m_6299_(CustomRenderTypes.COLOR_CUBE_RENDERTYPE);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        float halfLength = length / 2;
        float angleStep = 1.5707964F;

        for (int i = 0; i < SEGMENTS; i++) {
            float angle1 = i * angleStep;
            float angle2 = (i + 1) * angleStep;

            // 圆柱面的四个顶点
            Vector3f[] quadVertices = new Vector3f[]{
                    getCylinderPoint(radius, angle1, -halfLength),  // 底部-顶点1
                    getCylinderPoint(radius, angle2, -halfLength),  // 底部-顶点2
                    getCylinderPoint(radius, angle2, halfLength),   // 顶部-顶点2
                    getCylinderPoint(radius, angle1, halfLength)    // 顶部-顶点1
            };

            for (Vector3f vert : quadVertices) {
                consumer.m_252986_(matrix, vert.x(), vert.y(), vert.z())
                        .m_85950_(color[0], color[1], color[2], color[3])
                        .m_7421_(0, 0)
                        .m_85969_(packedLight)
                        .m_5752_();
            }
        }

        // 底部端盖
        renderEndCap(matrix, consumer, radius, -halfLength, color);
        // 顶部端盖
        renderEndCap(matrix, consumer, radius, halfLength, color);
    }

    /**
     * Rim point at angle radians on a circle of the given radius in the XZ plane, at height y.
     */
    private static Vector3f getCylinderPoint(float radius, float angle, float y) {
        return new Vector3f(
                radius * (float) Math.cos(angle),
                y,
                radius * (float) Math.sin(angle)
        );
    }

    /**
     * UVs put the centre at (0.5, 0.5) and each rim vertex on a circle of radius 0.5 around it,
     * following that vertex's own angle.
     */
    private static void renderEndCap(Matrix4f matrix, VertexConsumer consumer,
                                     float radius, float yPos, float[] color) {
        // 中心点
        consumer.m_252986_(matrix, 0, yPos, 0)
                .m_85950_(color[0], color[1], color[2], color[3])
                .m_7421_(0.5f, 0.5f)
                .m_85969_(packedLight)
                .m_5752_();

        // 边缘点（首尾重合，共5个）
        for (int i = 0; i <= SEGMENTS; i++) {
            float angle = i * 1.5707964F;
            Vector3f point = getCylinderPoint(radius, angle, yPos);

            // Only x and z are taken from the rim point; y is passed as yPos, the same value the
            // point holds.
            consumer.m_252986_(matrix, point.x(), yPos, point.z())
                    .m_85950_(color[0], color[1], color[2], color[3])
                    .m_7421_(0.5f + 0.5f * (float) Math.cos(angle), 0.5f + 0.5f * (float) Math.sin(angle))
                    .m_85969_(packedLight)
                    .m_5752_();
        }
    }
}

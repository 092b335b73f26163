package net.mellalor.valkyrien_space_war.function.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * A beacon-like beam between two points: a thin turning core and a wider still glow around it,
 * both square tubes drawn at full brightness in the given colour.
 */
public class BeaconStyleRenderer {

    private static final int packedLight = 0xF000F0;
    /**
     * Core turn per game tick, in degrees.
     */
    private static final float CORE_SPIN = 3.0f;
    /**
     * Texture scroll along the beam per game tick, in texture lengths.
     */
    private static final float SCROLL_SPEED = 0.05f;

    /**
     * @param start        beam start, relative to the current pose (callers subtract the camera)
     * @param end          beam end, in the same space
     * @param colors       red, green and blue, 0..1
     * @param textureScale texture repeats per block of beam length
     * @param beamRadius   core half width
     * @param glowRadius   glow half width
     * @param beamAlpha    core opacity
     * @param glowAlpha    glow opacity
     */
    public static void renderCustomBeam(PoseStack poseStack, MultiBufferSource bufferSource, float partialTicks,
                                        float textureScale, long gameTime, Vec3 start, Vec3 end, float[] colors,
                                        float beamRadius, float glowRadius, float beamAlpha, float glowAlpha) {
        Vec3 segment = end.m_82546_(start);
        float length = (float) segment.m_82553_();
        // Two points at the same place give no direction to draw along.
        if (length < 1.0E-4f) return;
        Vec3 dir = segment.m_82541_();

        // The modulo keeps the float time small, so the turn stays smooth in long-running worlds.
        float time = (float) Math.floorMod(gameTime, 7200L) + partialTicks;
        float vStart = -time * SCROLL_SPEED;
        vStart -= (float) Math.floor(vStart);
        float vEnd = vStart + length * textureScale;

        poseStack.m_85836_();
        poseStack.m_85837_(start.f_82479_, start.f_82480_, start.f_82481_);
        // The tube is built along +Y, which is turned onto the start-to-end direction.
        poseStack.m_252781_(new Quaternionf().rotationTo(
                new Vector3f(0, 1, 0),
                new Vector3f((float) dir.f_82479_, (float) dir.f_82480_, (float) dir.f_82481_)));

        VertexConsumer consumer = bufferSource.m_6299_(CustomRenderTypes.COLOR_CUBE_RENDERTYPE);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        renderTube(matrix, consumer, length, beamRadius, (float) Math.toRadians(time * CORE_SPIN),
                colors, beamAlpha, vStart, vEnd);
        renderTube(matrix, consumer, length, glowRadius, (float) Math.toRadians(45.0),
                colors, glowAlpha, vStart, vEnd);

        poseStack.m_85849_();
    }

    /**
     * Four side quads of a square tube from y 0 to length, its corners at radius on the angles
     * angle, angle + 90°, and so on.
     */
    private static void renderTube(Matrix4f matrix, VertexConsumer consumer, float length, float radius, float angle,
                                   float[] colors, float alpha, float vStart, float vEnd) {
        float[] x = new float[4];
        float[] z = new float[4];
        for (int i = 0; i < 4; i++) {
            float a = angle + i * 1.5707964F;
            x[i] = radius * (float) Math.cos(a);
            z[i] = radius * (float) Math.sin(a);
        }
        for (int i = 0; i < 4; i++) {
            int j = (i + 1) % 4;
            addVertex(matrix, consumer, x[i], 0, z[i], 0f, vStart, colors, alpha);
            addVertex(matrix, consumer, x[i], length, z[i], 0f, vEnd, colors, alpha);
            addVertex(matrix, consumer, x[j], length, z[j], 1f, vEnd, colors, alpha);
            addVertex(matrix, consumer, x[j], 0, z[j], 1f, vStart, colors, alpha);
        }
    }

    private static void addVertex(Matrix4f matrix, VertexConsumer consumer, float x, float y, float z,
                                  float u, float v, float[] colors, float alpha) {
        consumer.m_252986_(matrix, x, y, z)
                .m_85950_(colors[0], colors[1], colors[2], alpha)
                .m_7421_(u, v)
                .m_85969_(packedLight)
                .m_5752_();
    }
}

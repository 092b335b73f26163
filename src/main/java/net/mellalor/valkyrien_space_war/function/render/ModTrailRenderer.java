/*
 * Renders a fading, tapering tube along a polyline of points with the trail render type.
 * renderTrail walks consecutive point pairs and builds a ring of SEGMENTS offsets perpendicular to
 * each segment. It joins the previous segment's ring, placed at the current segment's start, to
 * the current ring at its end through connectRings, addQuad and addVertex. Radius shrinks linearly
 * from twice the given radius to zero, and alpha rises and then falls over the cumulative length
 * measured against calculateTotalLength. Each quad is emitted twice with opposite winding.
 */
package net.mellalor.valkyrien_space_war.function.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class ModTrailRenderer {

    private static final int SEGMENTS = 4;
    private static final int packedLight = 0xF000F0;
    private static final float TEXTURE_REPEAT = 1.0f;
    public static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/block/fx/trail.png");

    public static void renderTrail(PoseStack poseStack, MultiBufferSource bufferSource,
                                   Vec3[] trailPoints, float radius, float[] color) {
        // Two points are needed to form a segment. The first non-degenerate segment only seeds
        // prevRing, so visible geometry starts with the second one.
        if (trailPoints.length < 2) return;

        VertexConsumer consumer = bufferSource.m_6299_(CustomRenderTypes.TRAIL_RENDERTYPE);
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        // The total includes every consecutive pair, even the near-zero ones skipped below, so the
        // fractions computed later end at or just under 1.
        float totalLength = calculateTotalLength(trailPoints);
        float accumulatedLength = 0.0f;
        Vector3f[] prevRing = null;

        for (int i = 0; i < trailPoints.length - 1; i++) {
            Vec3 start = trailPoints[i];
            Vec3 end = trailPoints[i+1];
            Vec3 segment = end.m_82546_(start);
            float segmentLength = (float)segment.m_82553_();
            // Segments under 0.001 are skipped without adding to accumulatedLength or replacing
            // prevRing, so the next ring still connects to the last real one.
            if (segmentLength < 0.001f) continue;

            Vec3 direction = segment.m_82541_();
            accumulatedLength += segmentLength;

            // Radius is sampled at this segment's end: radius 0.5 with 3 of 10 units covered gives
            // lerp(1.0, 0, 0.3) = 0.7.
            float currentRadius = calculateRadius(radius, accumulatedLength, totalLength);

            Quaternionf rotation = new Quaternionf().rotationTo(
                    new Vector3f(0, 1, 0),
                    new Vector3f((float)direction.f_82479_, (float)direction.f_82480_, (float)direction.f_82481_)
            );

            // The ring holds offsets, not positions; addVertex adds them to a segment endpoint.
            Vector3f[] currentRing = calculateRingVertices(
                    currentRadius,
                    rotation
            );

            if (prevRing != null) {
                // t is the fraction of the trail covered at this segment's end, and the fade
                // scales the colour's own alpha.
                float t = accumulatedLength / totalLength;
                float interpolatedAlpha = interpolateAlpha(t);
                // The previous ring, sized and oriented for the previous segment, is attached at
                // this segment's start, so each joint takes its radius and orientation from the
                // segment before it.
                connectRings(matrix, consumer,
                        start, prevRing,
                        end, currentRing,
                        color, interpolatedAlpha * color[3],
                        segmentLength,
                        true);
            }

            prevRing = currentRing;
        }
    }

    /**
     * Places SEGMENTS points on a circle in the local XZ plane, then rotates them so that plane is
     * perpendicular to the segment, since the rotation carries +Y onto the segment direction.
     */
    private static Vector3f[] calculateRingVertices(float radius, Quaternionf rotation) {
        Vector3f[] ring = new Vector3f[SEGMENTS];
        float angleStep = 1.5707964F;

        for (int j = 0; j < SEGMENTS; j++) {
            float angle = j * angleStep;
            Vector3f point = new Vector3f(
                    radius * (float)Math.cos(angle),
                    0,
                    radius * (float)Math.sin(angle)
            );
            point.rotate(rotation);
            ring[j] = point;
        }
        return ring;
    }

    /**
     * For each side j, joins ring1 vertices j and j+1 at startPos to the matching ring2 vertices
     * at endPos; the modulo wraps the last side back to vertex 0. UV u runs 0 to 1 across a side,
     * and v runs from 0 at the start ring to 1 at the end ring.
     */
    private static void connectRings(Matrix4f matrix, VertexConsumer consumer,
                                     Vec3 startPos, Vector3f[] ring1, Vec3 endPos, Vector3f[] ring2,
                                     float[] color, float alpha,
                                     float segmentLength, boolean doubleSided) {
        for (int j = 0; j < SEGMENTS; j++) {
            int nextJ = (j + 1) % SEGMENTS;

            Vector3f v1 = ring1[j];
            Vector3f v2 = ring1[nextJ];
            Vector3f v3 = ring2[nextJ];
            Vector3f v4 = ring2[j];

            addQuad(matrix, consumer,
                    startPos, v1, 0f, 0f,
                    startPos, v2, 1f, 0f,
                    endPos, v3, 1f, 1f,
                    endPos, v4, 0f, 1f,
                    color, alpha);

            if (doubleSided) {
                // The same four vertices in reverse order give the opposite winding, so each side
                // of the surface gets a face.
                addQuad(matrix, consumer,
                        endPos, v4, 0f, 1f,
                        endPos, v3, 1f, 1f,
                        startPos, v2, 1f, 0f,
                        startPos, v1, 0f, 0f,
                        color, alpha);
            }
        }
    }

    private static void addQuad(Matrix4f matrix, VertexConsumer consumer,
                                Vec3 pos1, Vector3f local1, float u1, float v1,
                                Vec3 pos2, Vector3f local2, float u2, float v2,
                                Vec3 pos3, Vector3f local3, float u3, float v3,
                                Vec3 pos4, Vector3f local4, float u4, float v4,
                                float[] color, float alpha) {
        addVertex(matrix, consumer, pos1, local1, u1, v1, color, alpha);
        addVertex(matrix, consumer, pos2, local2, u2, v2, color, alpha);
        addVertex(matrix, consumer, pos3, local3, u3, v3, color, alpha);
        addVertex(matrix, consumer, pos4, local4, u4, v4, color, alpha);
    }

    /**
     * Position is the segment endpoint plus the ring offset, transformed by matrix; alpha comes
     * from the argument instead of color[3].
     */
    private static void addVertex(Matrix4f matrix, VertexConsumer consumer,
                                  Vec3 position, Vector3f localOffset,
                                  float u, float v,
                                  float[] color, float alpha) {
        consumer.m_252986_(matrix,
                        (float)(position.f_82479_ + localOffset.x),
                        (float)(position.f_82480_ + localOffset.y),
                        (float)(position.f_82481_ + localOffset.z)
                )
                .m_85950_(color[0], color[1], color[2], alpha)
                .m_7421_(u, v)
                .m_85969_(packedLight)
                .m_5752_();
    }

    /**
     * Sums the distances between consecutive points; fewer than two points give 0.
     */
    private static float calculateTotalLength(Vec3[] points) {
        float length = 0;
        for (int i = 0; i < points.length - 1; i++) {
            length += (float)points[i].m_82554_(points[i + 1]);
        }
        return length;
    }

    /**
     * Rises linearly from 0 to 1 over t in [0, 0.3], holds 1 up to 0.7, then falls to 0 at 1; t
     * 0.15 and t 0.85 both give 0.5.
     */
    private static float interpolateAlpha(float t) {
        if (t < 0.3f) {
            return lerp(0.0f, 1.0f, t / 0.3f);
        } else if (t > 0.7f) {
            return lerp(1.0f, 0.0f, (t - 0.7f) / 0.3f);
        }
        return 1.0f;
    }

    /**
     * Goes linearly from twice radius at fraction 0 to 0 at the full length.
     */
    private static float calculateRadius(float radius, float accumulatedLength, float totalLength) {
        return lerp(radius * 2, 0.0f, accumulatedLength / totalLength);
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }
}

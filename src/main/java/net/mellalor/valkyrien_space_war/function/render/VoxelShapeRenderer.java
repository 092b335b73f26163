/*
 * Draws the edges of a voxel shape as coloured line vertices, optionally rotated, and gives each
 * box after the first a hue-shifted colour. renderVoxelShape splits the shape into boxes and
 * passes each one as a one-box shape to renderShape. renderShape rotates and offsets every edge's
 * endpoints and writes two vertices per edge. shiftHue and mixColor derive the shifted colour by
 * placing the base red, green and blue on a hue wheel a third apart.
 */
package net.mellalor.valkyrien_space_war.function.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Quaterniond;
import org.joml.Vector3f;

public class VoxelShapeRenderer {

    public static void renderVoxelShape(PoseStack pPoseStack, VertexConsumer pConsumer, VoxelShape pShape, double pX, double pY, double pZ, float pRed, float pGreen, float pBlue, float pAlpha, boolean hueByBox, Quaterniond rotation,boolean center) {
        List<AABB> list = pShape.m_83299_();
        if (!list.isEmpty()) {
            // steps sets how far apart box hues are. With four boxes, true gives steps 4 and
            // shifts 0.25, 0.5 and 0.75. False gives steps 32 and shifts 0.03125, 0.0625 and
            // 0.09375, so neighbouring boxes stay close in colour.
            int steps = hueByBox ? list.size() : list.size() * 8;
            // Box 0 keeps the unshifted colour, which is why the loop below starts at 1.
            renderShape(pPoseStack, pConsumer, Shapes.m_83064_(list.get(0)), pX, pY, pZ, pRed, pGreen, pBlue, pAlpha,rotation,center);

            for (int j = 1; j < list.size(); ++j) {
                AABB aabb = list.get(j);
                // j is below list.size(), which is at most steps, so the shift stays in [0, 1) as
                // shiftHue expects.
                float hueShift = (float) j / (float) steps;
                Vec3 color = shiftHue(pRed, pGreen, pBlue, hueShift);
                renderShape(pPoseStack, pConsumer, Shapes.m_83064_(aabb), pX, pY, pZ, (float) color.f_82479_, (float) color.f_82480_, (float) color.f_82481_, pAlpha,rotation,center);
            }
        }

    }

    /**
     * The shape passed in holds a single box, so the edge callback covers only that box, and the
     * pose read here is shared by every vertex.
     */
    private static void renderShape(PoseStack pPoseStack, VertexConsumer pConsumer, VoxelShape pShape, double pX, double pY, double pZ, float pRed, float pGreen, float pBlue, float pAlpha,Quaterniond rotation,boolean center) {
        PoseStack.Pose pose = pPoseStack.m_85850_();
        // Each edge arrives as start and end coordinates in the shape's own space, and both
        // endpoints get the same transform so the edge keeps its length.
        pShape.m_83224_((startXLocal, startYLocal, startZLocal, endXLocal, endYLocal, endZLocal) -> {
            Vector3f startVec = new Vector3f((float) startXLocal, (float) startYLocal, (float) startZLocal);
            if(rotation!=null) {
                // With center true, a 180° turn about Y sends corner (0, 0, 0) to (1, 0, 1): it is
                // shifted to (-0.5, -0.5, -0.5), turned to (0.5, -0.5, 0.5), then shifted back.
                if(center) {
                    // rotate around the block centre
                    startVec.sub(0.5f, 0.5f, 0.5f);
                    rotation.transform(startVec);
                    startVec.add(0.5f, 0.5f, 0.5f);
                }else{
                    // Without center, the rotation is about the shape's local origin, so a 180°
                    // turn about Y sends (1, 0, 0) to (-1, 0, 0).
                    rotation.transform(startVec);
                }
            }
            Vector3f endVec = new Vector3f((float) endXLocal, (float) endYLocal, (float) endZLocal);
            if(rotation!=null) {
                if(center) {
                    endVec.sub(0.5f, 0.5f, 0.5f);
                    rotation.transform(endVec);
                    endVec.add(0.5f, 0.5f, 0.5f);
                }else{
                    rotation.transform(endVec);
                }
            }
            // The offset is added after rotation, so pX, pY and pZ place the rotated shape and are
            // not rotated themselves.
            float startX = (float) pX + startVec.x();
            float startY = (float) pY + startVec.y();
            float startZ = (float) pZ + startVec.z();
            float endX = (float) pX + endVec.x();
            float endY = (float) pY + endVec.y();
            float endZ = (float) pZ + endVec.z();
            float dx = endX - startX;
            float dy = endY - startY;
            float dz = endZ - startZ;
            // The edge direction is normalised for use as the normal; a zero-length edge keeps (0,
            // 0, 0) instead of dividing by zero.
            float length = Mth.m_14116_(dx * dx + dy * dy + dz * dz);
            if (length != 0.0F) {
                dx /= length;
                dy /= length;
                dz /= length;
            }

            // The two vertices, with the same colour and normal, form one line segment; position
            // and normal are each passed with a matrix from the current pose.
            pConsumer.m_252986_(pose.m_252922_(), startX, startY, startZ).m_85950_(pRed, pGreen, pBlue, pAlpha).m_252939_(pose.m_252943_(), dx, dy, dz).m_5752_();
            pConsumer.m_252986_(pose.m_252922_(), endX, endY, endZ).m_85950_(pRed, pGreen, pBlue, pAlpha).m_252939_(pose.m_252943_(), dx, dy, dz).m_5752_();
        });
    }

    /**
     * Each base channel weights a hue-wheel colour, and the weighted colours are summed. With red
     * and green both 1 at pX 1/6, mixColor gives about (1, 1, 0) and (0, 1, 1). They sum to (1, 2,
     * 1), which scaling turns into (0.5, 1, 0.5).
     */
    private static Vec3 shiftHue(float pRed, float pGreen, float pBlue, float pX) {
        Vec3 red = mixColor(pX).m_82490_(pRed);
        Vec3 green = mixColor((pX + 0.33333334F) % 1.0F).m_82490_(pGreen);
        Vec3 blue = mixColor((pX + 0.6666667F) % 1.0F).m_82490_(pBlue);
        Vec3 sum = red.m_82549_(green).m_82549_(blue);
        // max is never below 1. Sums above 1 are scaled down so the largest component becomes 1,
        // and smaller sums are left as they are.
        double max = Math.max(Math.max(1.0, sum.f_82479_), Math.max(sum.f_82480_, sum.f_82481_));
        return new Vec3(sum.f_82479_ / max, sum.f_82480_ / max, sum.f_82481_ / max);
    }

    /**
     * Splits the wheel into six segments, from red through yellow, green, cyan, blue and magenta,
     * and uses fraction as the position inside the segment. Scaling by 5.99999 keeps pX 1.0 in
     * segment 5, so clamped input never reaches the default branch. pX 0.5 lands in segment 2 with
     * fraction near 1, giving about (0, 1, 1).
     */
    private static Vec3 mixColor(float pX) {
        int i = (int) (Mth.m_14036_(pX, 0.0F, 1.0F) * 5.99999F);
        float fraction = pX * 5.99999F - (float) i;
        Vec3 color;
        switch (i) {
            case 0 -> color = new Vec3(1.0, fraction, 0.0);
            case 1 -> color = new Vec3(1.0F - fraction, 1.0, 0.0);
            case 2 -> color = new Vec3(0.0, 1.0, fraction);
            case 3 -> color = new Vec3(0.0, 1.0 - fraction, 1.0);
            case 4 -> color = new Vec3(fraction, 0.0, 1.0);
            case 5 -> color = new Vec3(1.0, 0.0, 1.0 - fraction);
            default -> throw new IllegalStateException("Unexpected value: " + i);
        }

        return color;
    }
}

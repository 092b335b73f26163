package net.mellalor.valkyrien_space_war.block.monitors.ui_element;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;

import org.joml.Matrix4f;

/**
 * Default drawing helpers for monitor widgets. Colors passed here are RGBA with alpha in the low
 * byte. Every quad is drawn at z 0 with full brightness.
 */
public interface MonitorDrawable {
    byte ALIGN_LEFT = 0;
    byte ALIGN_MID = 1;
    byte ALIGN_RIGHT = 2;
    /**
     * Fills an axis-aligned rectangle with the given RGBA color.
     */

    default void fill(PoseStack poseStack, MultiBufferSource bufferSource, float x1, float y1, float x2, float y2, int color) {
        // Decompose color components (RGBA)
        float r = ((color >> 24) & 0xFF) / 255.0f;
        float g = ((color >> 16) & 0xFF) / 255.0f;
        float b = ((color >> 8) & 0xFF) / 255.0f;
        // An RGB-only value is misread here: 0xBBE1E7 gives red 0, green 0xBB, blue 0xE1 and alpha
        // 0xE7.
        float a = (color & 0xFF) / 255.0f;

        // Obtain a VertexConsumer
        VertexConsumer buffer = bufferSource.m_6299_(CustomRenderTypes.MONITOR_GUI_RENDER_TYPE);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // 0xF000F0 is full brightness lighting in Minecraft
        int packedLight = 15728880;

        // Corners run (x1,y1), (x1,y2), (x2,y2), (x2,y1), with UVs from 0 to 1, so a textured
        // render type stretches its texture over the whole rectangle.
        buffer.m_252986_(matrix, x1, y1, 0.0f).m_85950_(r, g, b, a).m_7421_(0.0f, 0.0f).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(matrix, x1, y2, 0.0f).m_85950_(r, g, b, a).m_7421_(0.0f, 1.0f).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(matrix, x2, y2, 0.0f).m_85950_(r, g, b, a).m_7421_(1.0f, 1.0f).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(matrix, x2, y1, 0.0f).m_85950_(r, g, b, a).m_7421_(1.0f, 0.0f).m_85969_(packedLight).m_5752_();
    }

    /**
     * Draws the same quad as fill, but into the caller's consumer. Its render type, such as a
     * textured one, is used instead of MONITOR_GUI_RENDER_TYPE.
     */
    default void fillWithCustomBuffer(PoseStack poseStack, VertexConsumer buffer, float x1, float y1, float x2, float y2, int color){
        // Decompose color components (RGBA)
        float r = ((color >> 24) & 0xFF) / 255.0f;
        float g = ((color >> 16) & 0xFF) / 255.0f;
        float b = ((color >> 8) & 0xFF) / 255.0f;
        float a = (color & 0xFF) / 255.0f;

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // 0xF000F0 is full brightness lighting in Minecraft
        int packedLight = 15728880;

        buffer.m_252986_(matrix, x1, y1, 0.0f).m_85950_(r, g, b, a).m_7421_(0.0f, 0.0f).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(matrix, x1, y2, 0.0f).m_85950_(r, g, b, a).m_7421_(0.0f, 1.0f).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(matrix, x2, y2, 0.0f).m_85950_(r, g, b, a).m_7421_(1.0f, 1.0f).m_85969_(packedLight).m_5752_();
        buffer.m_252986_(matrix, x2, y1, 0.0f).m_85950_(r, g, b, a).m_7421_(1.0f, 0.0f).m_85969_(packedLight).m_5752_();
    }

    /**
     * The thickness extends from y towards larger y. vLine likewise extends from x towards larger
     * x.
     */
    default void hLine(PoseStack poseStack, MultiBufferSource bufferSource, float x1, float x2, float y, float width, int color) {
        fill(poseStack, bufferSource, x1, y, x2, y + width, color);
    }

    default void vLine(PoseStack poseStack, MultiBufferSource bufferSource, float x, float y1, float y2, float width, int color) {
        fill(poseStack, bufferSource, x, y1, x + width, y2, color);
    }

    /**
     * Draws the segment as a quad of total thickness width, centred on the segment. For example,
     * (0,0) to (1,0) with width 0.02 gives corners at y -0.01 and 0.01.
     */
    default void drawLine(PoseStack poseStack, MultiBufferSource bufferSource, float x1, float y1, float x2, float y2,
                          int color, float width) {

        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.hypot(dx, dy);

        // If the length is too short, avoid normalization issues
        if (length < 1e-5f) {
            return;
        }

        float halfWidth = width * 0.5f;

        // (-dy, dx), scaled to half the width, is the perpendicular offset applied to each side.
        float nx = -dy / length * halfWidth;
        float ny = dx / length * halfWidth;

        // Define the four vertices of the quad:
        // Vertex A: start point, shifted to one side
        // Vertex B: end point, shifted to the same side
        // Vertex C: end point, shifted to the other side
        // Vertex D: start point, shifted to the other side
        float[] vertices = {
                x1 - nx, y1 - ny, // Vertex A
                x2 - nx, y2 - ny, // Vertex B
                x2 + nx, y2 + ny, // Vertex C
                x1 + nx, y1 + ny  // Vertex D
        };
        // Render the quad using the helper method
        fillQuad(poseStack, bufferSource, vertices, color);
    }

    /**
     * Fills in a custom quad using four sets of vertex coordinates.
     * The vertices are expected to be in a format that allows rendering a convex quad.
     * @param poseStack Current PoseStack
     * @param bufferSource MultiBufferSource
     * @param vertices An array containing four (x, y) pairs: [x1, y1, x2, y2, x3, y3, x4, y4]
     * @param color RGBA color value
     */
    default void fillQuad(PoseStack poseStack, MultiBufferSource bufferSource, float[] vertices, int color) {
        // Decompose color components (RGBA)
        float r = ((color >> 24) & 0xFF) / 255.0f;
        float g = ((color >> 16) & 0xFF) / 255.0f;
        float b = ((color >> 8) & 0xFF) / 255.0f;
        float a = (color & 0xFF) / 255.0f;

        // Obtain a VertexConsumer
        VertexConsumer buffer = bufferSource.m_6299_(CustomRenderTypes.MONITOR_GUI_RENDER_TYPE);

        // vertices needs at least eight entries. The order A, D, C, B gives a horizontal drawLine
        // quad the same corner order as fill: (x1,y1), (x1,y2), (x2,y2), (x2,y1).
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // 0xF000F0 is full brightness lighting in Minecraft
        int packedLight = 15728880;

        // Emit the vertices in the order v0 -> v3 -> v2 -> v1 so they go around the quad.

        // first vertex pair
        buffer.m_252986_(matrix, vertices[0], vertices[1], 0.0f).m_85950_(r, g, b, a).m_7421_(0.0f, 0.0f).m_85969_(packedLight).m_5752_();
        // fourth vertex pair
        buffer.m_252986_(matrix, vertices[6], vertices[7], 0.0f).m_85950_(r, g, b, a).m_7421_(1.0f, 0.0f).m_85969_(packedLight).m_5752_();
        // third vertex pair
        buffer.m_252986_(matrix, vertices[4], vertices[5], 0.0f).m_85950_(r, g, b, a).m_7421_(1.0f, 1.0f).m_85969_(packedLight).m_5752_();
        // second vertex pair
        buffer.m_252986_(matrix, vertices[2], vertices[3], 0.0f).m_85950_(r, g, b, a).m_7421_(0.0f, 1.0f).m_85969_(packedLight).m_5752_();
    }
}

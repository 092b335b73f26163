// Stand-in for Minecraft (blaze3d): BufferBuilder. Keeps the vertex being written and counts the
// finished ones; nothing is uploaded or drawn.
package com.mojang.blaze3d.vertex;

public class BufferBuilder implements VertexConsumer {
    private final float[] position = new float[3];
    private final int[] color = new int[4];
    private final float[] uv = new float[2];
    private final int[] overlay = new int[2];
    private final int[] light = new int[2];
    private final float[] normal = new float[3];
    private int vertexCount;

    @Override
    public VertexConsumer vertex(double x, double y, double z) {
        position[0] = (float) x;
        position[1] = (float) y;
        position[2] = (float) z;
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        uv[0] = u;
        uv[1] = v;
        return this;
    }

    @Override
    public VertexConsumer overlayCoords(int u, int v) {
        overlay[0] = u;
        overlay[1] = v;
        return this;
    }

    @Override
    public VertexConsumer uv2(int u, int v) {
        light[0] = u;
        light[1] = v;
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        normal[0] = x;
        normal[1] = y;
        normal[2] = z;
        return this;
    }

    @Override
    public void m_5752_() {
        // Only counts; each vertex's fields are overwritten by the next, where Minecraft's
        // BufferBuilder copies every finished vertex into its byte buffer.
        vertexCount++;
    }

    public int vertexCount() {
        return vertexCount;
    }

    public void clear() {
        vertexCount = 0;
    }
}

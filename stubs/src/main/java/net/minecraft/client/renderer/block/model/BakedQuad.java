// Stand-in for Minecraft: BakedQuad, one baked face of a block model: its vertex positions.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
    public final float[] vertices;

    public BakedQuad(float[] vertices) {
        this.vertices = vertices;
    }
}

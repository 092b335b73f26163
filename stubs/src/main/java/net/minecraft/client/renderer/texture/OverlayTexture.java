// Stand-in for Minecraft: OverlayTexture, the packed (u, v) coordinates into the hurt/flash overlay.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** u 0, v 10: the row that leaves a model's colour unchanged. */
    public static final int f_118083_ = 10 << 16;
}

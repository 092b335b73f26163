// Stand-in for Minecraft: GuiGraphics, the 2D drawing context of a screen. Nothing reaches a display:
// it keeps the pose stack, tint and scissor stack, and records the text drawn in this frame.
package net.minecraft.client.gui;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final float[] color = {1.0F, 1.0F, 1.0F, 1.0F};
    public final List<String> drawnText = new ArrayList<>();
    /** The text drawn in this frame where it shows (inside the scissor box), with the screen point at its middle. */
    public final List<String> drawnAt = new ArrayList<>();

    public GuiGraphics(MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public MultiBufferSource.BufferSource m_280091_() {
        return bufferSource;
    }

    /**
     * The tint is only stored and nothing here reads it, unlike Minecraft, which sets the shader
     * colour for the draws that follow.
     */
    public void m_280246_(float red, float green, float blue, float alpha) {
        color[0] = red;
        color[1] = green;
        color[2] = blue;
        color[3] = alpha;
    }

    // The scissor box is kept in screen coordinates, cut down by the box it is nested in.
    public void m_280588_(int minX, int minY, int maxX, int maxY) {
        // The box only decides what drawnAt records; nothing is clipped, unlike Minecraft, which
        // also sets the render scissor.
        int[] box = {minX, minY, maxX, maxY};
        int[] outer = scissors.peekLast();
        if (outer != null) {
            box = new int[]{Math.max(minX, outer[0]), Math.max(minY, outer[1]), Math.min(maxX, outer[2]), Math.min(maxY, outer[3])};
        }
        scissors.addLast(box);
    }

    public void m_280618_() {
        if (scissors.isEmpty()) {
            throw new IllegalStateException("Scissor stack underflow");
        }
        scissors.removeLast();
    }

    /**
     * Fills, blits and sprite draws have empty bodies here, so nothing is drawn, where Minecraft
     * puts quads into the buffer.
     */
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void m_285795_(RenderType renderType, int minX, int minY, int maxX, int maxY, int z, int color) {
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void m_280159_(int x, int y, int blitOffset, int width, int height, TextureAtlasSprite sprite) {
    }

    public void m_280027_(ResourceLocation texture, int x, int y, int width, int height, int sliceWidth, int sliceHeight,
                          int uWidth, int vHeight, int u, int v) {
    }

    public int m_280488_(Font font, String text, int x, int y, int color) {
        return m_280056_(font, text, x, y, color, true);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        if (text == null) {
            return 0;
        }
        drawnText.add(text);
        Vector3f at = pose.m_85850_().m_252922_().transformPosition(x + font.m_92895_(text) / 2.0F, y + 4, 0, new Vector3f());
        int[] box = scissors.peekLast();
        if (!text.isEmpty() && (box == null || at.x >= box[0] && at.x < box[2] && at.y >= box[1] && at.y < box[3])) {
            drawnAt.add("\"" + text + "\" at " + Math.round(at.x) + "," + Math.round(at.y));
        }
        return x + font.m_92895_(text) + (dropShadow ? 1 : 0);
    }

    public int m_280430_(Font font, Component text, int x, int y, int color) {
        return m_280614_(font, text, x, y, color, true);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return m_280056_(font, text.getString(), x, y, color, dropShadow);
    }

    public void m_280137_(Font font, String text, int x, int y, int color) {
        m_280488_(font, text, x - font.m_92895_(text) / 2, y, color);
    }
}

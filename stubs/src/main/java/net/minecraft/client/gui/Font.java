// Stand-in for Minecraft: Font, text metrics of the game font (a fixed advance per character; nothing is drawn).
package net.minecraft.client.gui;

import org.joml.Matrix4f;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

public class Font {
    public final int f_92710_;
    private final int advance;

    public Font(int lineHeight, int advance) {
        this.f_92710_ = lineHeight;
        this.advance = advance;
    }

    public int m_92895_(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * advance;
    }

    public int m_92852_(Component text) {
        return m_92895_(text.getString());
    }

    // Returns the x after the text, as drawing would advance it.
    public int m_271703_(String text, float x, float y, int color, boolean shadow, Matrix4f pose,
                         MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        return (int) x + m_92895_(text) + (shadow ? 1 : 0);
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }
}

// Stand-in for Minecraft: Style (colour, bold, italic of a text component).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, null, null);

    private final TextColor color;
    private final Boolean bold;
    private final Boolean italic;

    private Style(TextColor color, Boolean bold, Boolean italic) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
    }

    public TextColor m_131135_() {
        return color;
    }

    public boolean m_131154_() {
        return bold == Boolean.TRUE;
    }

    public boolean m_131161_() {
        return italic == Boolean.TRUE;
    }

    public Style m_131148_(TextColor color) {
        return new Style(color, bold, italic);
    }

    public Style m_131136_(Boolean bold) {
        return new Style(color, bold, italic);
    }

    public Style m_131162_(Boolean italic) {
        return new Style(color, bold, italic);
    }

    public Style m_131140_(ChatFormatting format) {
        // Only BOLD becomes a flag here; ITALIC and other formats replace the colour or clear it,
        // unlike Minecraft.
        return format == ChatFormatting.BOLD ? m_131136_(true) : m_131148_(TextColor.m_131270_(format));
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + "}";
    }
}

// Stand-in for Minecraft: ChatFormatting (legacy text colours and formats).
package net.minecraft;

/**
 * This stub lacks most of the game's codes, such as BLACK and ITALIC.
 */
public enum ChatFormatting {
    DARK_GRAY('8', 0x555555),
    GRAY('7', 0xAAAAAA),
    GREEN('a', 0x55FF55),
    LIGHT_PURPLE('d', 0xFF55FF),
    GOLD('6', 0xFFAA00),
    RED('c', 0xFF5555),
    WHITE('f', 0xFFFFFF),
    BOLD('l', null);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public Integer m_126665_() {
        return color;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}

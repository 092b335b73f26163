// Stand-in for Minecraft: Component (chat text).
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("", null);
    }

    Style m_7383_();

    /** The plain text: own text then the appended parts. A translation key with no language shows as the key. */
    String getString();
}

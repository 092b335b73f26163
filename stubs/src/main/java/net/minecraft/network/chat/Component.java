// Stand-in for Minecraft: Component (chat text).
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text, null);
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(null, key);
    }

    /** A translation whose text takes these arguments at its %s and %1$s places. */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent m_237119_() {
        return new MutableComponent("", null);
    }

    Style m_7383_();

    /** The plain text: own text then the appended parts. A translation key shows its text in the language in use, or the key. */
    String getString();
}

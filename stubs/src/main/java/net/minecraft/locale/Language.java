// Stand-in for Minecraft: Language (the chosen language's texts, by translation key).
package net.minecraft.locale;

import java.util.Map;

public class Language {
    private static Language instance = new Language(Map.of());
    private final Map<String, String> texts;

    public Language(Map<String, String> texts) {
        this.texts = Map.copyOf(texts);
    }

    /** The language in use; none loaded shows every key as itself. */
    public static Language m_128107_() {
        return instance;
    }

    /** Makes this the language in use, as the client does once its resources are loaded. */
    public static void m_128114_(Language language) {
        instance = language;
    }

    /** The text of the key, or the key itself when the language has none. */
    public String m_6834_(String key) {
        return texts.getOrDefault(key, key);
    }

    public boolean m_6722_(String key) {
        return texts.containsKey(key);
    }
}

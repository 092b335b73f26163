// Stand-in for Minecraft: KeyMapping, a named key binding with its pressed state and pending clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();

    private final String name;
    private final String category;
    private final InputConstants.Key defaultKey;
    private InputConstants.Key key;
    private boolean isDown;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.category = category;
        this.defaultKey = type.m_84895_(keyCode);
        this.key = this.defaultKey;
        ALL.put(name, this);
    }

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    // A press of the key counts one click on every mapping bound to it.
    public static void m_90835_(InputConstants.Key key) {
        for (KeyMapping mapping : List.copyOf(ALL.values())) {
            if (mapping.key.equals(key)) {
                ++mapping.clickCount;
            }
        }
    }

    public static void m_90837_(InputConstants.Key key, boolean down) {
        for (KeyMapping mapping : List.copyOf(ALL.values())) {
            if (mapping.key.equals(key)) {
                mapping.m_7249_(down);
            }
        }
    }

    public static void m_90829_() {
        for (KeyMapping mapping : ALL.values()) {
            mapping.m_90866_();
        }
    }

    public static List<KeyMapping> all() {
        return new ArrayList<>(ALL.values());
    }

    public boolean m_90857_() {
        return isDown;
    }

    public void m_7249_(boolean down) {
        this.isDown = down;
    }

    public boolean m_90859_() {
        if (this.clickCount == 0) {
            return false;
        }
        --this.clickCount;
        return true;
    }

    /** Stand-in plumbing: presses not yet taken by m_90859_, for the launcher to show. */
    public int clicksWaiting() {
        return clickCount;
    }

    private void m_90866_() {
        this.clickCount = 0;
        this.m_7249_(false);
    }

    public String m_90860_() {
        return name;
    }

    // Forge
    public InputConstants.Key getKey() {
        return key;
    }

    /**
     * Only the key is tested here, unlike Forge, which also needs the mapping's conflict context
     * and key modifier to be active.
     */
    public boolean isActiveAndMatches(InputConstants.Key keyCode) {
        return keyCode != InputConstants.f_84822_ && keyCode.equals(this.key);
    }
}

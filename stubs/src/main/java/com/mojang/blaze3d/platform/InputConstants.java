// Stand-in for Minecraft (blaze3d): InputConstants, keyboard and mouse key identities.
package com.mojang.blaze3d.platform;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);

    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode);
    }

    public enum Type {
        KEYSYM("key.keyboard"),
        SCANCODE("scancode"),
        MOUSE("key.mouse");

        private final String prefix;
        private final Map<Integer, Key> keys = new HashMap<>();

        Type(String prefix) {
            this.prefix = prefix;
        }

        public Key m_84895_(int value) {
            // Mouse keys are named from the raw value here, so button 0 is key.mouse.0; Minecraft
            // adds one, giving key.mouse.1.
            return keys.computeIfAbsent(value, v -> new Key(prefix + "." + (this == KEYSYM ? keyName(v) : v), this, v));
        }

        /** A keyboard key's name, from its name in GLFW's table: GLFW_KEY_F is "f", GLFW_KEY_KP_ADD "keypad.add". */
        private static String keyName(int keyCode) {
            for (Field field : GLFW.class.getFields()) {
                try {
                    if (field.getName().startsWith("GLFW_KEY_") && !field.getName().equals("GLFW_KEY_LAST") && field.getInt(null) == keyCode) {
                        return field.getName().substring("GLFW_KEY_".length()).toLowerCase(Locale.ROOT).replaceFirst("^kp_", "keypad_").replace('_', '.');
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            return String.valueOf(keyCode);
        }
    }

    public static final class Key {
        private final String name;
        private final Type type;
        private final int value;

        private Key(String name, Type type, int value) {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        public Type m_84868_() {
            return type;
        }

        public int m_84873_() {
            return value;
        }

        /** What the game shows for the key: a printable keyboard key's character, else its name's text in the language. */
        public Component m_84875_() {
            // Scancode keys get no printable name here; Minecraft asks GLFW for one with
            // glfwGetKeyName(-1, scanCode).
            String printable = type == Type.KEYSYM ? GLFW.glfwGetKeyName(value, -1) : null;
            return printable != null ? Component.m_237113_(printable.toUpperCase(Locale.ROOT)) : Component.m_237115_(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}

// Stand-in for GLFW: GLFW, the keyboard, mouse and gamepad device layer (no device exists here: the launcher sets the state).
package org.lwjgl.glfw;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Every function ignores its window argument and uses one set of static state and callbacks, and
 * none needs glfwInit; GLFW keeps input state and callbacks per window and reports an error for
 * calls made before init.
 */
public class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_REPEAT = 2;

    // GLFW's keyboard table.
    public static final int GLFW_KEY_UNKNOWN = -1;
    public static final int GLFW_KEY_SPACE = 32;
    public static final int GLFW_KEY_APOSTROPHE = 39;
    public static final int GLFW_KEY_COMMA = 44;
    public static final int GLFW_KEY_MINUS = 45;
    public static final int GLFW_KEY_PERIOD = 46;
    public static final int GLFW_KEY_SLASH = 47;
    public static final int GLFW_KEY_0 = 48;
    public static final int GLFW_KEY_1 = 49;
    public static final int GLFW_KEY_2 = 50;
    public static final int GLFW_KEY_3 = 51;
    public static final int GLFW_KEY_4 = 52;
    public static final int GLFW_KEY_5 = 53;
    public static final int GLFW_KEY_6 = 54;
    public static final int GLFW_KEY_7 = 55;
    public static final int GLFW_KEY_8 = 56;
    public static final int GLFW_KEY_9 = 57;
    public static final int GLFW_KEY_SEMICOLON = 59;
    public static final int GLFW_KEY_EQUAL = 61;
    public static final int GLFW_KEY_A = 65;
    public static final int GLFW_KEY_B = 66;
    public static final int GLFW_KEY_C = 67;
    public static final int GLFW_KEY_D = 68;
    public static final int GLFW_KEY_E = 69;
    public static final int GLFW_KEY_F = 70;
    public static final int GLFW_KEY_G = 71;
    public static final int GLFW_KEY_H = 72;
    public static final int GLFW_KEY_I = 73;
    public static final int GLFW_KEY_J = 74;
    public static final int GLFW_KEY_K = 75;
    public static final int GLFW_KEY_L = 76;
    public static final int GLFW_KEY_M = 77;
    public static final int GLFW_KEY_N = 78;
    public static final int GLFW_KEY_O = 79;
    public static final int GLFW_KEY_P = 80;
    public static final int GLFW_KEY_Q = 81;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_S = 83;
    public static final int GLFW_KEY_T = 84;
    public static final int GLFW_KEY_U = 85;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_W = 87;
    public static final int GLFW_KEY_X = 88;
    public static final int GLFW_KEY_Y = 89;
    public static final int GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_LEFT_BRACKET = 91;
    public static final int GLFW_KEY_BACKSLASH = 92;
    public static final int GLFW_KEY_RIGHT_BRACKET = 93;
    public static final int GLFW_KEY_GRAVE_ACCENT = 96;
    public static final int GLFW_KEY_WORLD_1 = 161;
    public static final int GLFW_KEY_WORLD_2 = 162;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_KEY_ENTER = 257;
    public static final int GLFW_KEY_TAB = 258;
    public static final int GLFW_KEY_BACKSPACE = 259;
    public static final int GLFW_KEY_INSERT = 260;
    public static final int GLFW_KEY_DELETE = 261;
    public static final int GLFW_KEY_RIGHT = 262;
    public static final int GLFW_KEY_LEFT = 263;
    public static final int GLFW_KEY_DOWN = 264;
    public static final int GLFW_KEY_UP = 265;
    public static final int GLFW_KEY_PAGE_UP = 266;
    public static final int GLFW_KEY_PAGE_DOWN = 267;
    public static final int GLFW_KEY_HOME = 268;
    public static final int GLFW_KEY_END = 269;
    public static final int GLFW_KEY_CAPS_LOCK = 280;
    public static final int GLFW_KEY_SCROLL_LOCK = 281;
    public static final int GLFW_KEY_NUM_LOCK = 282;
    public static final int GLFW_KEY_PRINT_SCREEN = 283;
    public static final int GLFW_KEY_PAUSE = 284;
    public static final int GLFW_KEY_F1 = 290;
    public static final int GLFW_KEY_F2 = 291;
    public static final int GLFW_KEY_F3 = 292;
    public static final int GLFW_KEY_F4 = 293;
    public static final int GLFW_KEY_F5 = 294;
    public static final int GLFW_KEY_F6 = 295;
    public static final int GLFW_KEY_F7 = 296;
    public static final int GLFW_KEY_F8 = 297;
    public static final int GLFW_KEY_F9 = 298;
    public static final int GLFW_KEY_F10 = 299;
    public static final int GLFW_KEY_F11 = 300;
    public static final int GLFW_KEY_F12 = 301;
    public static final int GLFW_KEY_F13 = 302;
    public static final int GLFW_KEY_F14 = 303;
    public static final int GLFW_KEY_F15 = 304;
    public static final int GLFW_KEY_F16 = 305;
    public static final int GLFW_KEY_F17 = 306;
    public static final int GLFW_KEY_F18 = 307;
    public static final int GLFW_KEY_F19 = 308;
    public static final int GLFW_KEY_F20 = 309;
    public static final int GLFW_KEY_F21 = 310;
    public static final int GLFW_KEY_F22 = 311;
    public static final int GLFW_KEY_F23 = 312;
    public static final int GLFW_KEY_F24 = 313;
    public static final int GLFW_KEY_F25 = 314;
    public static final int GLFW_KEY_KP_0 = 320;
    public static final int GLFW_KEY_KP_1 = 321;
    public static final int GLFW_KEY_KP_2 = 322;
    public static final int GLFW_KEY_KP_3 = 323;
    public static final int GLFW_KEY_KP_4 = 324;
    public static final int GLFW_KEY_KP_5 = 325;
    public static final int GLFW_KEY_KP_6 = 326;
    public static final int GLFW_KEY_KP_7 = 327;
    public static final int GLFW_KEY_KP_8 = 328;
    public static final int GLFW_KEY_KP_9 = 329;
    public static final int GLFW_KEY_KP_DECIMAL = 330;
    public static final int GLFW_KEY_KP_DIVIDE = 331;
    public static final int GLFW_KEY_KP_MULTIPLY = 332;
    public static final int GLFW_KEY_KP_SUBTRACT = 333;
    public static final int GLFW_KEY_KP_ADD = 334;
    public static final int GLFW_KEY_KP_ENTER = 335;
    public static final int GLFW_KEY_KP_EQUAL = 336;
    public static final int GLFW_KEY_LEFT_SHIFT = 340;
    public static final int GLFW_KEY_LEFT_CONTROL = 341;
    public static final int GLFW_KEY_LEFT_ALT = 342;
    public static final int GLFW_KEY_LEFT_SUPER = 343;
    public static final int GLFW_KEY_RIGHT_SHIFT = 344;
    public static final int GLFW_KEY_RIGHT_CONTROL = 345;
    public static final int GLFW_KEY_RIGHT_ALT = 346;
    public static final int GLFW_KEY_RIGHT_SUPER = 347;
    public static final int GLFW_KEY_MENU = 348;
    public static final int GLFW_KEY_LAST = 348;

    public static final int GLFW_MOUSE_BUTTON_1 = 0;
    public static final int GLFW_MOUSE_BUTTON_2 = 1;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_LAST = 7;

    public static final int GLFW_JOYSTICK_1 = 0;
    public static final int GLFW_JOYSTICK_LAST = 15;

    // Device state, set by the launcher: key and mouse button actions, cursor position, joysticks.
    public static final int[] keys = new int[GLFW_KEY_LAST + 1];
    public static final int[] mouseButtons = new int[GLFW_MOUSE_BUTTON_LAST + 1];
    public static double cursorX;
    public static double cursorY;
    public static final String[] joystickNames = new String[GLFW_JOYSTICK_LAST + 1];
    public static final float[][] joystickAxes = new float[GLFW_JOYSTICK_LAST + 1][];
    public static final byte[][] joystickButtons = new byte[GLFW_JOYSTICK_LAST + 1][];
    public static final byte[][] joystickHats = new byte[GLFW_JOYSTICK_LAST + 1][];

    // Callbacks installed on the one window.
    public static GLFWKeyCallbackI keyCallback;
    public static GLFWCursorPosCallbackI cursorPosCallback;
    public static GLFWMouseButtonCallbackI mouseButtonCallback;
    public static GLFWScrollCallbackI scrollCallback;

    public static int glfwGetKey(long window, int key) {
        if (key < 0 || key >= keys.length) return GLFW_RELEASE;
        synchronized (keyReads) {
            // Counting reads is extra to GLFW and only feeds awaitReads; the state returned below
            // is not affected by it.
            keyReads[key]++;
            keyReadAt[key] = System.nanoTime();
            keyReads.notifyAll();
        }
        return keys[key];
    }

    // How often and when each key's state was read: a thread that polls the keys in a loop (as a
    // mod's input thread does) is given time to see a change.
    private static final int[] keyReads = new int[GLFW_KEY_LAST + 1];
    private static final long[] keyReadAt = new long[GLFW_KEY_LAST + 1];

    /**
     * If something read the key's state in the last half second, waits until it has been read that
     * many more times, or the time is up.
     */
    public static void awaitReads(int key, int reads, long millis) {
        // Not a GLFW function but a launcher helper; it returns at once for an out-of-range key or
        // a key that has not been read recently.
        if (key < 0 || key >= keys.length) return;
        long end = System.currentTimeMillis() + millis;
        synchronized (keyReads) {
            if (System.nanoTime() - keyReadAt[key] > 2_000_000_000L) return;
            int target = keyReads[key] + reads;
            try {
                for (long left = millis; keyReads[key] < target && left > 0; left = end - System.currentTimeMillis()) {
                    keyReads.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static int glfwGetMouseButton(long window, int button) {
        return button >= 0 && button < mouseButtons.length ? mouseButtons[button] : GLFW_RELEASE;
    }

    public static void glfwGetCursorPos(long window, double[] xpos, double[] ypos) {
        if (xpos != null) xpos[0] = cursorX;
        if (ypos != null) ypos[0] = cursorY;
    }

    public static void glfwSetCursorPos(long window, double xpos, double ypos) {
        // Always moves the cursor; GLFW ignores this call when the window does not have input
        // focus.
        cursorX = xpos;
        cursorY = ypos;
    }

    public static boolean glfwJoystickPresent(int jid) {
        return jid >= 0 && jid < joystickNames.length && joystickNames[jid] != null;
    }

    public static String glfwGetJoystickName(int jid) {
        return jid >= 0 && jid < joystickNames.length ? joystickNames[jid] : null;
    }

    public static FloatBuffer glfwGetJoystickAxes(int jid) {
        if (!glfwJoystickPresent(jid) || joystickAxes[jid] == null) return null;
        return FloatBuffer.wrap(joystickAxes[jid].clone());
    }

    public static ByteBuffer glfwGetJoystickButtons(int jid) {
        if (!glfwJoystickPresent(jid) || joystickButtons[jid] == null) return null;
        // Gives only the buttons the launcher set; GLFW by default appends four extra buttons for
        // each hat after the real buttons.
        return ByteBuffer.wrap(joystickButtons[jid].clone());
    }

    public static ByteBuffer glfwGetJoystickHats(int jid) {
        if (!glfwJoystickPresent(jid) || joystickHats[jid] == null) return null;
        return ByteBuffer.wrap(joystickHats[jid].clone());
    }

    /** Printable keys (US layout) give their character; the others have no name. */
    public static String glfwGetKeyName(int key, int scancode) {
        // Ignores the scancode and the keyboard layout, so key 65 always gives "a"; keypad and
        // WORLD keys give null here, while GLFW names those too, follows the current layout and
        // uses the scancode when key is GLFW_KEY_UNKNOWN.
        return key > 32 && key < 97 ? String.valueOf((char) key).toLowerCase() : null;
    }

    public static GLFWKeyCallbackI glfwSetKeyCallback(long window, GLFWKeyCallbackI callback) {
        GLFWKeyCallbackI previous = keyCallback;
        keyCallback = callback;
        return previous;
    }

    public static GLFWCursorPosCallbackI glfwSetCursorPosCallback(long window, GLFWCursorPosCallbackI callback) {
        GLFWCursorPosCallbackI previous = cursorPosCallback;
        cursorPosCallback = callback;
        return previous;
    }

    public static GLFWMouseButtonCallbackI glfwSetMouseButtonCallback(long window, GLFWMouseButtonCallbackI callback) {
        GLFWMouseButtonCallbackI previous = mouseButtonCallback;
        mouseButtonCallback = callback;
        return previous;
    }

    public static GLFWScrollCallbackI glfwSetScrollCallback(long window, GLFWScrollCallbackI callback) {
        GLFWScrollCallbackI previous = scrollCallback;
        scrollCallback = callback;
        return previous;
    }

    // Device events as the launcher feeds them: the state changes, then the installed callback runs.
    public static void pressKey(long window, int key, int scancode, int action, int mods) {
        // The installed callback runs at once on the caller's thread; GLFW calls callbacks only
        // while events are processed, as in glfwPollEvents, on the thread that makes that call.
        if (key >= 0 && key < keys.length) keys[key] = action == GLFW_RELEASE ? GLFW_RELEASE : GLFW_PRESS;
        if (keyCallback != null) keyCallback.invoke(window, key, scancode, action, mods);
    }

    public static void pressMouseButton(long window, int button, int action, int mods) {
        if (button >= 0 && button < mouseButtons.length) mouseButtons[button] = action;
        if (mouseButtonCallback != null) mouseButtonCallback.invoke(window, button, action, mods);
    }

    public static void moveCursor(long window, double xpos, double ypos) {
        cursorX = xpos;
        cursorY = ypos;
        if (cursorPosCallback != null) cursorPosCallback.invoke(window, xpos, ypos);
    }

    public static void scroll(long window, double xoffset, double yoffset) {
        if (scrollCallback != null) scrollCallback.invoke(window, xoffset, yoffset);
    }
}

package net.mellalor.valkyrien_space_war.function.util;

import com.mojang.blaze3d.platform.Window;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.input.InputInterceptor;
import net.mellalor.valkyrien_space_war.input.VsswInputState;
import net.mellalor.valkyrien_space_war.input.VsswKeyConfigData;

import org.lwjgl.glfw.GLFW;

/**
 * Client input helpers. Keyboard, mouse and gamepad state is read straight from GLFW, so it is
 * seen even while InputInterceptor keeps the events from the game. Called from the game thread
 * and from SeatInputThread.
 */
@OnlyIn(Dist.CLIENT)
public class ModClientUtil {

    /**
     * Position mode: cursor offset from the origin, in screen pixels, that gives a full input of 1.
     */
    private static final double MOUSE_POSITION_RANGE = 200.0;
    /**
     * Velocity mode: cursor speed, in screen pixels per second, that gives a full input of 1.
     */
    private static final double MOUSE_VELOCITY_RANGE = 1000.0;
    /**
     * Velocity mode smoothing time in seconds. Cursor events come once a frame while the seat
     * thread samples every 8 ms, so raw samples alternate between 0 and a double step.
     */
    private static final double MOUSE_VELOCITY_SMOOTHING = 0.05;

    // 鼠标状态 (screen pixels)
    private static boolean mouseStateReady = false;
    private static double originX, originY;
    private static double lastX, lastY;
    private static long lastTime;
    private static double velocityX, velocityY;

    /**
     * The game window is active and no screen is open, so input is meant for the game itself.
     */
    public static boolean isGameFocused() {
        Minecraft mc = Minecraft.m_91087_();
        return mc.m_91302_() && mc.f_91080_ == null;
    }

    /**
     * Reads every bind of configData and writes its value into inputState at the bind's index.
     * Scroll binds are skipped: InputInterceptor pulls them as one-packet pulses.
     */
    public static void getInputState(VsswKeyConfigData configData, VsswInputState inputState) {
        if (configData == null || inputState == null) return;

        float[] mouse = null;
        // Each joystick is read once per call, however many binds use it.
        HashMap<Integer, FloatBuffer> axes = new HashMap<>();
        HashMap<Integer, ByteBuffer> buttons = new HashMap<>();
        HashMap<Integer, ByteBuffer> hats = new HashMap<>();

        for (var entry : configData.binds.entrySet()) {
            int index = entry.getKey();
            VsswKeyConfigData.CustomBind bind = entry.getValue();
            if (bind == null || bind.type == null || index < 0 || index >= VsswInputState.KEY_LENGTH) continue;

            float value;
            switch (bind.type) {
                case KEYBOARD -> value = getKeyboardKeyState(bind.code) == GLFW.GLFW_PRESS ? 1 : 0;
                case MOUSE_CLICK -> value = getMouseButtonState(bind.code) == GLFW.GLFW_PRESS ? 1 : 0;
                case MOUSE_SCROLL -> {
                    continue;
                }
                case MOUSE_MOVEMENT_X, MOUSE_MOVEMENT_NX, MOUSE_MOVEMENT_Y, MOUSE_MOVEMENT_NY -> {
                    // While left Alt hands the cursor back to the game, mouse movement gives 0.
                    if (!InputInterceptor.isMouseUsing) {
                        value = 0;
                    } else {
                        // syncVelocityMode keeps every mouse bind in one mode, so one sample
                        // serves them all.
                        if (mouse == null) mouse = getMouseMapping(1, bind.isVelocityMode());
                        value = getMouseDirectionValue(bind.type,
                                mouse[0] * bind.getMouseSpeed(), mouse[1] * bind.getMouseSpeed());
                    }
                }
                case GAMEPAD_BUTTON -> {
                    ByteBuffer b = buttons.computeIfAbsent(bind.jid, GLFW::glfwGetJoystickButtons);
                    value = b != null && bind.code >= 0 && bind.code < b.limit() && b.get(bind.code) == GLFW.GLFW_PRESS ? 1 : 0;
                }
                case GAMEPAD_HAT -> {
                    // code = hat index * 4 + direction (0 up, 1 right, 2 down, 3 left), the bit
                    // order of the GLFW hat mask.
                    ByteBuffer h = hats.computeIfAbsent(bind.jid, GLFW::glfwGetJoystickHats);
                    int hat = bind.code / 4;
                    value = h != null && bind.code >= 0 && hat < h.limit() && (h.get(hat) & (1 << (bind.code % 4))) != 0 ? 1 : 0;
                }
                case GAMEPAD_AXIS, GAMEPAD_AXIS_NEGATIVE -> {
                    FloatBuffer a = axes.computeIfAbsent(bind.jid, GLFW::glfwGetJoystickAxes);
                    value = a != null && bind.code >= 0 && bind.code < a.limit()
                            ? getBindAxisMapping(bind.type, bind.getMinDeadzone(), bind.getMaxDeadzone(), a.get(bind.code))
                            : 0;
                }
                default -> value = 0;
            }
            inputState.setInput(index, value);
        }
    }

    /**
     * Each direction keeps only its own sign and is clamped to 0..1, e.g. MOUSE_MOVEMENT_NX with
     * x -0.3 gives 0.3 and any positive x gives 0.
     */
    private static float getMouseDirectionValue(VsswKeyConfigData.InputType type, float x, float y) {
        return switch (type) {
            case MOUSE_MOVEMENT_X -> x < 0 ? 0 : Math.min(x, 1);
            case MOUSE_MOVEMENT_NX -> x > 0 ? 0 : Math.min(-x, 1);
            case MOUSE_MOVEMENT_Y -> y < 0 ? 0 : Math.min(y, 1);
            case MOUSE_MOVEMENT_NY -> y > 0 ? 0 : Math.min(-y, 1);
            default -> 0;
        };
    }

    /**
     * Maps a raw axis value to the bind's range: the negative type mirrors the axis, then min..max
     * is stretched to 0..1. At or below min gives 0, at or above max gives 1.
     */
    public static float getBindAxisMapping(VsswKeyConfigData.InputType type, float minDeadzone, float maxDeadzone, float raw) {
        float v = type == VsswKeyConfigData.InputType.GAMEPAD_AXIS_NEGATIVE ? -raw : raw;
        if (v <= minDeadzone) return 0;
        if (v >= maxDeadzone) return 1;
        return (v - minDeadzone) / (maxDeadzone - minDeadzone);
    }

    /**
     * Mouse input as {x, y}, multiplied by scale. Position mode gives the cursor offset from the
     * origin set by resetMouseState; the origin is dragged along past the range, so the offset
     * never exceeds 1. Velocity mode gives the smoothed cursor speed. Screen y grows downward, so
     * moving the mouse up gives a negative y.
     */
    public static synchronized float[] getMouseMapping(int scale, boolean velocityMode) {
        double[] pos = getCursorPos();
        if (!mouseStateReady) {
            resetMouseState();
        }
        long now = System.nanoTime();
        double dt = Math.max((now - lastTime) / 1e9, 0.001);
        double k = 1 - Math.exp(-dt / MOUSE_VELOCITY_SMOOTHING);
        velocityX += ((pos[0] - lastX) / dt - velocityX) * k;
        velocityY += ((pos[1] - lastY) / dt - velocityY) * k;
        lastX = pos[0];
        lastY = pos[1];
        lastTime = now;

        if (velocityMode) {
            return new float[]{
                    (float) (velocityX / MOUSE_VELOCITY_RANGE) * scale,
                    (float) (velocityY / MOUSE_VELOCITY_RANGE) * scale
            };
        }
        originX = pos[0] - Math.max(-MOUSE_POSITION_RANGE, Math.min(MOUSE_POSITION_RANGE, pos[0] - originX));
        originY = pos[1] - Math.max(-MOUSE_POSITION_RANGE, Math.min(MOUSE_POSITION_RANGE, pos[1] - originY));
        return new float[]{
                (float) ((pos[0] - originX) / MOUSE_POSITION_RANGE) * scale,
                (float) ((pos[1] - originY) / MOUSE_POSITION_RANGE) * scale
        };
    }

    /**
     * The current cursor position becomes the position-mode origin and the velocity goes to 0.
     */
    public static synchronized void resetMouseState() {
        double[] pos = getCursorPos();
        originX = lastX = pos[0];
        originY = lastY = pos[1];
        velocityX = velocityY = 0;
        lastTime = System.nanoTime();
        mouseStateReady = true;
    }

    /**
     * Moves the cursor to the middle of the window and makes that the mouse origin.
     */
    public static void setMouseToCenter() {
        Window window = Minecraft.m_91087_().m_91268_();
        // Gui-scaled size times the scale is the window size in screen pixels.
        double x = window.m_85445_() * window.m_85449_() / 2.0;
        double y = window.m_85446_() * window.m_85449_() / 2.0;
        GLFW.glfwSetCursorPos(window.m_85439_(), x, y);
        resetMouseState();
    }

    private static double[] getCursorPos() {
        double[] x = new double[1], y = new double[1];
        GLFW.glfwGetCursorPos(getWindowHandle(), x, y);
        return new double[]{x[0], y[0]};
    }

    private static long getWindowHandle() {
        return Minecraft.m_91087_().m_91268_().m_85439_();
    }

    /**
     * Turns the local player to the given angles in degrees. Runs on the game thread, since the
     * seat thread calls it too.
     */
    public static void resetPlayerLookAt(float yaw, float pitch) {
        Minecraft mc = Minecraft.m_91087_();
        mc.m_6937_(() -> {
            LocalPlayer player = mc.f_91074_;
            if (player == null) return;
            player.m_146922_(yaw);
            player.m_146926_(pitch);
        });
    }

    public static CopyOnWriteArrayList<Integer> getConnectedJoystickList() {
        CopyOnWriteArrayList<Integer> list = new CopyOnWriteArrayList<>();
        for (int jid = GLFW.GLFW_JOYSTICK_1; jid <= GLFW.GLFW_JOYSTICK_LAST; jid++) {
            if (GLFW.glfwJoystickPresent(jid)) {
                list.add(jid);
            }
        }
        return list;
    }

    /**
     * Axis index to raw value (-1..1) of one joystick; empty when it is not connected.
     */
    public static HashMap<Integer, Float> getRawBindAxisState(int jid) {
        HashMap<Integer, Float> map = new HashMap<>();
        FloatBuffer axes = GLFW.glfwGetJoystickAxes(jid);
        if (axes != null) {
            for (int i = 0; i < axes.limit(); i++) {
                map.put(i, axes.get(i));
            }
        }
        return map;
    }

    /**
     * Button index to GLFW state (1 pressed, 0 released) of one joystick; empty when it is not
     * connected.
     */
    public static HashMap<Integer, Byte> getBindButtonState(int jid) {
        HashMap<Integer, Byte> map = new HashMap<>();
        ByteBuffer buttons = GLFW.glfwGetJoystickButtons(jid);
        if (buttons != null) {
            for (int i = 0; i < buttons.limit(); i++) {
                map.put(i, buttons.get(i));
            }
        }
        return map;
    }

    /**
     * Six decimals, with a point whatever the locale, e.g. 0.5 gives "0.500000".
     */
    public static String formatFloat6(float f) {
        return String.format(Locale.ROOT, "%.6f", f);
    }

    public static int getKeyboardKeyState(int key) {
        if (key < 0) return GLFW.GLFW_RELEASE;
        return GLFW.glfwGetKey(getWindowHandle(), key);
    }

    public static int getMouseButtonState(int button) {
        if (button < 0) return GLFW.GLFW_RELEASE;
        return GLFW.glfwGetMouseButton(getWindowHandle(), button);
    }

    /**
     * Display name of a GLFW key code. Null only for a negative code (no key).
     */
    public static String getKeyName(int key) {
        if (key < 0) return null;
        String name = switch (key) {
            case 32 -> "Space";
            case 256 -> "Esc";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 259 -> "Backspace";
            case 260 -> "Insert";
            case 261 -> "Delete";
            case 262 -> "Right";
            case 263 -> "Left";
            case 264 -> "Down";
            case 265 -> "Up";
            case 266 -> "Page Up";
            case 267 -> "Page Down";
            case 268 -> "Home";
            case 269 -> "End";
            case 280 -> "Caps Lock";
            case 281 -> "Scroll Lock";
            case 282 -> "Num Lock";
            case 283 -> "Print Screen";
            case 284 -> "Pause";
            case 330 -> "Keypad .";
            case 331 -> "Keypad /";
            case 332 -> "Keypad *";
            case 333 -> "Keypad -";
            case 334 -> "Keypad +";
            case 335 -> "Keypad Enter";
            case 336 -> "Keypad =";
            case 340 -> "Left Shift";
            case 341 -> "Left Ctrl";
            case 342 -> "Left Alt";
            case 343 -> "Left Super";
            case 344 -> "Right Shift";
            case 345 -> "Right Ctrl";
            case 346 -> "Right Alt";
            case 347 -> "Right Super";
            case 348 -> "Menu";
            default -> null;
        };
        if (name != null) return name;
        // F1 to F25 are 290 to 314 and keypad 0 to 9 are 320 to 329.
        if (key >= 290 && key <= 314) return "F" + (key - 289);
        if (key >= 320 && key <= 329) return "Keypad " + (key - 320);
        // Printable keys follow the keyboard layout.
        String printable = GLFW.glfwGetKeyName(key, 0);
        return printable != null ? printable.toUpperCase(Locale.ROOT) : "Key " + key;
    }
}

/*
 * Takes over the window's GLFW keyboard, cursor, mouse-button and scroll callbacks so configured
 * bindings can consume input in place of the game. start() records the config and state, then
 * takeOver() installs the four interceptors and keeps the callbacks they replaced. Each
 * interceptor forwards to its kept callback unless the isInputBlocked lock is set. stop() clears
 * the lock, and releaseInput() restores the kept callbacks. While locked, scroll steps feed
 * matching binds into inputState, and Left Alt hands cursor movement back to the game for as long
 * as it is held.
 */
package net.mellalor.valkyrien_space_war.input;

import net.minecraft.client.Minecraft;
import net.mellalor.valkyrien_space_war.function.util.ModClientUtil;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCursorPosCallbackI;
import org.lwjgl.glfw.GLFWKeyCallbackI;
import org.lwjgl.glfw.GLFWMouseButtonCallbackI;
import org.lwjgl.glfw.GLFWScrollCallbackI;

public class InputInterceptor {
    // 全局锁
    public static boolean isInputBlocked = false;
    // GLFW 信息
    private static long windowHandle;
    // 原始 GLFW 回调
    private static GLFWKeyCallbackI originalKeyCallback;
    private static GLFWCursorPosCallbackI originalCursorCallback;
    private static GLFWMouseButtonCallbackI originalMouseButtonCallback;
    private static GLFWScrollCallbackI originalScrollCallback;
    // 状态
    public static VsswInputState inputState;
    // 配置
    public static VsswKeyConfigData configData;
    // 线程
    public static SeatInputThread inputThread;
    /**
     * When this is true and the lock is set, cursor movement is withheld from the game.
     */
    public static boolean isMouseUsing = false;
    /**
     * True when any bind uses a mouse-movement axis; isMouseUsing goes back to this value when
     * Left Alt is released.
     */
    public static boolean isMouseUsingInConfigData = false;

    public static void start(VsswKeyConfigData configData, VsswInputState inputState) {
        // Stopping first restores any earlier callbacks, so takeOver records the game's handlers
        // and not this class's interceptors, which would then forward to themselves.
        stop();
        InputInterceptor.configData = configData;
        isMouseUsingInConfigData = false;
        var entries = configData.binds.entrySet();
        // Stops at the first bind of any of the four mouse-movement types; with no such bind the
        // flag stays false.
        for (var entry : entries) {
            var bind = entry.getValue();
            if (bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_X
                    || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_Y
                    || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NX
                    || bind.type == VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NY) {
                isMouseUsingInConfigData = true;
                break;
            }
        }
        isMouseUsing = isMouseUsingInConfigData;
        InputInterceptor.inputState = inputState;
        Minecraft instance = Minecraft.m_91087_();
        windowHandle = instance.m_91268_().m_85439_();
        takeOver();
    }

    public static void reloadConfig() {
        if (inputThread != null && inputThread.isAlive()) {
            inputThread.loadLastConfig();
        }
        configData = KeyConfigManager.loadConfig(KeyConfigManager.getLastConfigFile());
    }

    public static void stop() {
        isInputBlocked = false;
        inputThread = null;
        releaseInput();
    }

    public static void takeOver() {
        // GLFW returns the callback that was set before, and that callback becomes the target for
        // forwarding and for releaseInput.
        originalKeyCallback = GLFW.glfwSetKeyCallback(windowHandle, KeyInterceptor);
        // The range 32 to 348 spans GLFW's key codes from space to the last key. Each key still
        // down is sent to the game's handler as a release (action 0), so it does not stay held
        // while input is taken over.
        for (int key = 32; key <= 348; key++) {
            if (GLFW.glfwGetKey(windowHandle, key) == 1) {
                originalKeyCallback.invoke(windowHandle, key, 0, 0, 0);
            }
        }
        originalCursorCallback = GLFW.glfwSetCursorPosCallback(windowHandle, MouseInterceptor);
        originalMouseButtonCallback = GLFW.glfwSetMouseButtonCallback(windowHandle, MouseButtonInterceptor);
        originalScrollCallback = GLFW.glfwSetScrollCallback(windowHandle, ScrollInterceptor);
        // Buttons 0 to 7 are GLFW's mouse buttons; any held button likewise gets a release event
        // sent to the game.
        for (int key = 0; key <= 7; key++) {
            if (GLFW.glfwGetMouseButton(windowHandle, key) == 1) {
                originalMouseButtonCallback.invoke(windowHandle, key, 0, 0);
            }
        }
    }

    public static void releaseInput() {
        // Sends releases for buttons 0 and 1 to the game's handler before it is restored; this is
        // skipped when the kept callback is the interceptor itself.
        if (originalMouseButtonCallback != null && MouseButtonInterceptor != originalMouseButtonCallback) {
            originalMouseButtonCallback.invoke(windowHandle, 0, 0, 0);
            originalMouseButtonCallback.invoke(windowHandle, 1, 0, 0);
        }
        if (originalCursorCallback != null) {
            GLFW.glfwSetCursorPosCallback(windowHandle, originalCursorCallback);
        }
        if (originalMouseButtonCallback != null) {
            GLFW.glfwSetMouseButtonCallback(windowHandle, originalMouseButtonCallback);
        }
        if (originalScrollCallback != null) {
            GLFW.glfwSetScrollCallback(windowHandle, originalScrollCallback);
        }
        if (originalKeyCallback != null) {
            GLFW.glfwSetKeyCallback(windowHandle, originalKeyCallback);
        }
    }

    /**
     * 切换全局锁状态。
     */
    public static void toggleLock() {
        isInputBlocked = !isInputBlocked;
    }

    /**
     * 拦截键盘事件。
     */
    private static final GLFWKeyCallbackI KeyInterceptor = new GLFWKeyCallbackI() {
        @Override
        public void invoke(long window, int key, int scancode, int action, int mods) {
            // While locked, F5 is the only key forwarded, and Left Alt is handled here without
            // reaching the game.
            if (!isInputBlocked || key == GLFW.GLFW_KEY_F5) {
                originalKeyCallback.invoke(window, key, scancode, action, mods);
            }
            if (isInputBlocked && key == GLFW.GLFW_KEY_LEFT_ALT) {
                if (action == GLFW.GLFW_PRESS) {
                    isMouseUsing = false;
                }
                // On release, cursor capture goes back to the config's setting, then the client
                // mouse state is reset and the input thread resets the player's look direction.
                if (action == GLFW.GLFW_RELEASE) {
                    isMouseUsing = isMouseUsingInConfigData;
                    ModClientUtil.resetMouseState();
                    inputThread.resetPlayerLookAt();
                }
            }
        }
    };

    /**
     * 拦截鼠标光标事件。
     */
    private static final GLFWCursorPosCallbackI MouseInterceptor = new GLFWCursorPosCallbackI() {
        @Override
        public void invoke(long window, double xpos, double ypos) {
            // Cursor events pass through when unlocked, or when locked with no mouse axis in use,
            // which includes the time Left Alt is held.
            if (!isInputBlocked || !isMouseUsing) {
                originalCursorCallback.invoke(window, xpos, ypos);
            }
        }
    };

    /**
     * 拦截鼠标按键事件。
     */
    private static final GLFWMouseButtonCallbackI MouseButtonInterceptor = new GLFWMouseButtonCallbackI() {
        @Override
        public void invoke(long window, int button, int action, int mods) {
            if (!isInputBlocked) {
                originalMouseButtonCallback.invoke(window, button, action, mods);
            }
        }
    };

    /**
     * 拦截鼠标滚轮事件。
     */
    private static final GLFWScrollCallbackI ScrollInterceptor = new GLFWScrollCallbackI() {
        @Override
        public void invoke(long window, double xoffset, double yoffset) {
            if (isInputBlocked) {
                if (yoffset != 0) {
                    // The offset is truncated: a wheel step of -1.0 gives -1, and every
                    // MOUSE_SCROLL bind whose code is -1 has its index pulled, while a fractional
                    // 0.5 becomes 0.
                    int y = (int) yoffset;
                    configData.binds.forEach((index, bind) -> {
                        if (bind.type == VsswKeyConfigData.InputType.MOUSE_SCROLL && bind.code == y) {
                            inputState.pullScroll(index);
                        }
                    });
                }
            } else {
                originalScrollCallback.invoke(window, xoffset, yoffset);
            }
        }
    };
}

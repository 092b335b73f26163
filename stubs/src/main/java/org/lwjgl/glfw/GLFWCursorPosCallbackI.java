// Stand-in for GLFW: GLFWCursorPosCallbackI, the cursor position callback of a window.
package org.lwjgl.glfw;

@FunctionalInterface
public interface GLFWCursorPosCallbackI {
    void invoke(long window, double xpos, double ypos);
}

// Stand-in for GLFW: GLFWKeyCallbackI, the key callback of a window.
package org.lwjgl.glfw;

@FunctionalInterface
public interface GLFWKeyCallbackI {
    void invoke(long window, int key, int scancode, int action, int mods);
}

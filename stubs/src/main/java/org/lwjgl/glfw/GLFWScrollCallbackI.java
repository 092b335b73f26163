// Stand-in for GLFW: GLFWScrollCallbackI, the scroll callback of a window.
package org.lwjgl.glfw;

@FunctionalInterface
public interface GLFWScrollCallbackI {
    void invoke(long window, double xoffset, double yoffset);
}

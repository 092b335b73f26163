// Stand-in for GLFW: GLFWCursorPosCallbackI.
package org.lwjgl.glfw;

public interface GLFWCursorPosCallbackI {
}

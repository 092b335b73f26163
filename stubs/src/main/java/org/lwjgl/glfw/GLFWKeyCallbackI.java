// Stand-in for GLFW: GLFWKeyCallbackI.
package org.lwjgl.glfw;

public interface GLFWKeyCallbackI {
}

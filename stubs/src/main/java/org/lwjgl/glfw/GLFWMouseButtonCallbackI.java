// Stand-in for GLFW: GLFWMouseButtonCallbackI.
package org.lwjgl.glfw;

public interface GLFWMouseButtonCallbackI {
}

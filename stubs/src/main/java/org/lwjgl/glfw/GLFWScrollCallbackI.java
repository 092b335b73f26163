// Stand-in for GLFW: GLFWScrollCallbackI.
package org.lwjgl.glfw;

public interface GLFWScrollCallbackI {
}

// Stand-in for GLFW: GLFW.
package org.lwjgl.glfw;

public class GLFW {
}

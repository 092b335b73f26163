// Stand-in for Minecraft: Frustum, the camera's view volume. The mod only receives one.
package net.minecraft.client.renderer.culling;

public class Frustum {
}

// Stand-in for Minecraft: Frustum.
package net.minecraft.client.renderer.culling;

public interface Frustum {
}

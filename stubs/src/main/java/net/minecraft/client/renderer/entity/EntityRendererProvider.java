// Stand-in for Minecraft: EntityRendererProvider.
package net.minecraft.client.renderer.entity;

public interface EntityRendererProvider {
}

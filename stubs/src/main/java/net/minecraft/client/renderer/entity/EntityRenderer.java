// Stand-in for Minecraft: EntityRenderer.
package net.minecraft.client.renderer.entity;

public class EntityRenderer {
}

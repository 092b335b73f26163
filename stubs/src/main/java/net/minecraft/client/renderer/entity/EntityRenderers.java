// Stand-in for Minecraft: EntityRenderers.
package net.minecraft.client.renderer.entity;

public class EntityRenderers {
}

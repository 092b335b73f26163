// Stand-in for Minecraft: MobRenderer.
package net.minecraft.client.renderer.entity;

public class MobRenderer {
}

// Stand-in for Minecraft: ModelBlockRenderer.
package net.minecraft.client.renderer.block;

public class ModelBlockRenderer {
}

// Stand-in for Minecraft: BlockEntityRenderer.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRenderer {
}

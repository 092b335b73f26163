// Stand-in for Minecraft: BlockEntityRendererProvider.
package net.minecraft.client.renderer.blockentity;

public interface BlockEntityRendererProvider {
}

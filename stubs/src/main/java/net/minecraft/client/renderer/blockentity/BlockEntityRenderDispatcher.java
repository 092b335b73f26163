// Stand-in for Minecraft: BlockEntityRenderDispatcher. The mod only hands it to the item renderer
// it extends.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}

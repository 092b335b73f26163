// Stand-in for Minecraft: ItemOverrides, the per-item model overrides. The mod only passes them
// through.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
}

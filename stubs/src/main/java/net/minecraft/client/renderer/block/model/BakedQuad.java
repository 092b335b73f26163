// Stand-in for Minecraft: BakedQuad.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
}

// Stand-in for Minecraft: RenderStateShard.
package net.minecraft.client.renderer;

public class RenderStateShard {
}

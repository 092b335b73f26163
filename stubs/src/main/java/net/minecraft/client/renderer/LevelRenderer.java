// Stand-in for Minecraft: LevelRenderer.
package net.minecraft.client.renderer;

public class LevelRenderer {
}

// Stand-in for Minecraft: LevelRenderer. The mod names it only as a mixin target parameter.
package net.minecraft.client.renderer;

public class LevelRenderer {
}

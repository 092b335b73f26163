// Stand-in for Minecraft: ShaderInstance.
package net.minecraft.client.renderer;

public class ShaderInstance {
}

// Stand-in for Minecraft: TextureSheetParticle.
package net.minecraft.client.particle;

public class TextureSheetParticle {
}

// Stand-in for Minecraft: ParticleProvider.
package net.minecraft.client.particle;

public interface ParticleProvider {
}

// Stand-in for Minecraft: SimpleParticleType.
package net.minecraft.core.particles;

public class SimpleParticleType {
}

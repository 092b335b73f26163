// Stand-in for Minecraft: ParticleType.
package net.minecraft.core.particles;

public class ParticleType {
}

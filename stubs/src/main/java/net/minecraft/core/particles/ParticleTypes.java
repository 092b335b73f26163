// Stand-in for Minecraft: ParticleTypes.
package net.minecraft.core.particles;

public class ParticleTypes {
}

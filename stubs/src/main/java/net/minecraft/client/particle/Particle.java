// Stand-in for Minecraft: Particle.
package net.minecraft.client.particle;

public class Particle {
}

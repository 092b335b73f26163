// Stand-in for Minecraft: ParticleTypes, the host's own particle types that the mod uses.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final SimpleParticleType f_123796_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123810_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_123813_ = new SimpleParticleType(false);
    public static final SimpleParticleType f_175826_ = new SimpleParticleType(false);

    private ParticleTypes() {
    }
}

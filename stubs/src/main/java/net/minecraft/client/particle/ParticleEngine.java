// Stand-in for Minecraft: ParticleEngine, the client's particles: each is made by its type's provider,
// ticked until it dies and drawn each frame (on a buffer that draws nothing).
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new IdentityHashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final List<Particle> added = new ArrayList<>();
    private final BufferBuilder buffer = new BufferBuilder();
    private ClientLevel level;

    public void register(ParticleType<?> type, ParticleProvider<?> provider) {
        providers.put(type, provider);
    }

    public void m_107342_(ClientLevel level) {
        this.level = level;
        particles.clear();
        added.clear();
    }

    /** A particle of a type with no provider is not made. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle m_107370_(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        ParticleProvider provider = providers.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.m_6966_(options, level, x, y, z, xSpeed, ySpeed, zSpeed);
        if (particle != null) added.add(particle);
        return particle;
    }

    public void m_107388_() {
        for (Particle particle : particles) particle.m_5989_();
        particles.removeIf(p -> !p.isAlive());
        particles.addAll(added);
        added.clear();
    }

    /** Draws every particle; returns the vertices written. */
    public int render(Camera camera, float partialTick) {
        for (Particle particle : particles) particle.m_5744_(buffer, camera, partialTick);
        int vertices = buffer.vertexCount();
        buffer.clear();
        return vertices;
    }

    public List<Particle> particles() {
        return List.copyOf(particles);
    }
}

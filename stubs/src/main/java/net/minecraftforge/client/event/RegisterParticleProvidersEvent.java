// Stand-in for Forge: RegisterParticleProvidersEvent, mod-bus event collecting the client factories of particle types.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.Event;

public class RegisterParticleProvidersEvent extends Event {
    /** Builds a particle factory once the type's sprites are known. */
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }

    /**
     * Both register methods only record here, while Forge passes each provider or sprite
     * registration to the game's particle engine.
     */
    private final Map<ParticleType<?>, ParticleProvider<?>> special = new IdentityHashMap<>();
    private final Map<ParticleType<?>, SpriteParticleRegistration<?>> spriteSets = new IdentityHashMap<>();

    public <T extends ParticleOptions> void registerSpecial(ParticleType<T> type, ParticleProvider<T> provider) {
        special.put(type, provider);
    }

    public <T extends ParticleOptions> void registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        spriteSets.put(type, registration);
    }

    public Map<ParticleType<?>, ParticleProvider<?>> getSpecialProviders() {
        return Collections.unmodifiableMap(special);
    }

    public Map<ParticleType<?>, SpriteParticleRegistration<?>> getSpriteSetRegistrations() {
        return Collections.unmodifiableMap(spriteSets);
    }
}

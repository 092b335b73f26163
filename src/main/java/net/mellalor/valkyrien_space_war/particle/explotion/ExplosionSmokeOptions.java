/*
 * Carries a single float, scale, for the explosion smoke particle in codec, network and
 * command-text form. The buffer write and the DESERIALIZER's read each handle exactly one float,
 * so they stay in step.
 */
package net.mellalor.valkyrien_space_war.particle.explotion;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.registries.ForgeRegistries;
import net.mellalor.valkyrien_space_war.particle.ModParticles;

public class ExplosionSmokeOptions implements ParticleOptions {

    /**
     * Codec data stores the value under the key frame, not scale, so any codec-side data must use
     * that key.
     */
    public static final Codec<ExplosionSmokeOptions>
            CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("frame").forGetter(ExplosionSmokeOptions::getScale)
    ).apply(instance, ExplosionSmokeOptions::new));

    public static final Deserializer<ExplosionSmokeOptions> DESERIALIZER
            = new ParticleOptions.Deserializer<>() {
        // Reads the one float that m_7711_ writes.
        public ExplosionSmokeOptions m_6507_(ParticleType<ExplosionSmokeOptions> particleType, FriendlyByteBuf buf) {
            return new ExplosionSmokeOptions(buf.readFloat());
        }

        public ExplosionSmokeOptions m_5739_(ParticleType<ExplosionSmokeOptions> particleType, StringReader reader)
                throws CommandSyntaxException {
            // Command text is a space followed by one float, for example " 2.5".
            reader.expect(' ');
            float scale = reader.readFloat();
            return new ExplosionSmokeOptions(scale);
        }
    };

    private final float scale;


    public ExplosionSmokeOptions(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticles.EXPLOSION_SMOKE_PARTICLE.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(scale);
    }


    @Override
    public String m_5942_() {
        // The text form is the registry key and then the scale, matching what m_5739_ reads back.
        return String.format("%s %f",
                ForgeRegistries.PARTICLE_TYPES.getKey(this.m_6012_()),
                scale
                );
    }
}

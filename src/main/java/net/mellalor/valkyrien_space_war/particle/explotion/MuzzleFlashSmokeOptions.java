/*
 * Particle options carrying one float scale for the particle type returned by m_6012_. The value
 * travels three ways: CODEC maps it to a field named "frame", m_7711_ and m_6507_ write and read
 * exactly one float on the network buffer, and m_5739_ parses it from command text.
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

public class MuzzleFlashSmokeOptions implements ParticleOptions {
    public static final Codec<MuzzleFlashSmokeOptions> CODEC = RecordCodecBuilder.create((instance) -> instance.group(Codec.FLOAT.fieldOf("frame").forGetter(MuzzleFlashSmokeOptions::getScale)).apply(instance, MuzzleFlashSmokeOptions::new));

    public static final ParticleOptions.Deserializer<MuzzleFlashSmokeOptions> DESERIALIZER = new ParticleOptions.Deserializer<>() {
        public MuzzleFlashSmokeOptions m_6507_(ParticleType<MuzzleFlashSmokeOptions> type, FriendlyByteBuf buf) {
            return new MuzzleFlashSmokeOptions(buf.readFloat());
        }

        // A missing leading space or non-numeric text makes the reader throw
        // CommandSyntaxException.
        public MuzzleFlashSmokeOptions m_5739_(ParticleType<MuzzleFlashSmokeOptions> type, StringReader reader) throws CommandSyntaxException {
            reader.expect(' ');
            float frame = reader.readFloat();
            return new MuzzleFlashSmokeOptions(frame);
        }
    };
    private final float scale;

    public MuzzleFlashSmokeOptions(float scale) {
        this.scale = scale;
    }

    public float getScale() {
        return this.scale;
    }

    public ParticleType<?> m_6012_() {
        return ModParticles.MUZZLE_FLASH_SMOKE_PARTICLE.get();
    }

    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(this.scale);
    }

    /**
     * Prints the registry key then the scale via %f, so 1.5 appears as 1.500000.
     */
    public String m_5942_() {
        return String.format("%s %f", ForgeRegistries.PARTICLE_TYPES.getKey(this.m_6012_()), this.scale);
    }
}

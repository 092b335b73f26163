/*
 * Carries the spawn data for a debris particle, a block position packed into a long plus a float
 * scale, in codec, network and command-text form. m_7711_ and the DESERIALIZER's m_6507_ must keep
 * the same order, long then float, or the reader gets shifted bytes.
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

public class DebrisOptions implements ParticleOptions {

    /**
     * The codec keys are blockPos and scale, and the constructor reference takes them in that
     * order.
     */
    public static final Codec<DebrisOptions> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                    Codec.LONG.fieldOf("blockPos").forGetter(DebrisOptions::getBlockPos),
                    Codec.FLOAT.fieldOf("scale").forGetter(DebrisOptions::getScale)
            ).apply(instance, DebrisOptions::new)
    );

    public static final Deserializer<DebrisOptions> DESERIALIZER = new Deserializer<>() {
        @Override
        public DebrisOptions m_6507_(ParticleType<DebrisOptions> particleType, FriendlyByteBuf buf) {
            return new DebrisOptions(buf.readLong(), buf.readFloat());
        }

        @Override
        public DebrisOptions m_5739_(ParticleType<DebrisOptions> particleType, StringReader reader) throws CommandSyntaxException {
            // Command text is a space, the long, a space and then the float, for example " 42
            // 1.5"; a missing space or a non-number throws CommandSyntaxException.
            reader.expect(' ');
            long blockPos = reader.readLong();
            reader.expect(' ');
            float scale = reader.readFloat();
            return new DebrisOptions(blockPos, scale);
        }
    };

    private final long blockPos;
    private final float scale;

    public DebrisOptions(long blockPos, float scale) {
        this.blockPos = blockPos;
        this.scale = scale;
    }

    public long getBlockPos() {
        return blockPos;
    }

    public float getScale() {
        return scale;
    }

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticles.DEBRIS_PARTICLE.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeLong(blockPos);
        buf.writeFloat(scale);
    }

    @Override
    public String m_5942_() {
        // The text form is the registry key followed by the same two values, in the order the
        // reader above expects them.
        return String.format("%s %d %f",
                ForgeRegistries.PARTICLE_TYPES.getKey(this.m_6012_()),
                blockPos,
                scale
        );
    }
}

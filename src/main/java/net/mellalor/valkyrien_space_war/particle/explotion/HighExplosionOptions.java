/*
 * Carries the spawn data for the high-explosion particle: scale, expansion speed, a direction
 * vector and an integer duration, in codec, network and command-text form. Each encoding holds the
 * same six values in the same order, scale, expansionSpeed, x, y, z, duration. The reader of each
 * form depends on that order.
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

import org.joml.Vector3f;

public class HighExplosionOptions implements ParticleOptions {

    /**
     * The codec flattens the vector into three float keys, dx, dy and dz, which are read back
     * through the component getters, and the constructor reference takes all six values in the
     * declared order.
     */
    public static final Codec<HighExplosionOptions>
            CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.FLOAT.fieldOf("scale").forGetter(HighExplosionOptions::getScale),
            Codec.FLOAT.fieldOf("expansionSpeed").forGetter(HighExplosionOptions::getExpansionSpeed),
            Codec.FLOAT.fieldOf("dx").forGetter(HighExplosionOptions::getDirX),
            Codec.FLOAT.fieldOf("dy").forGetter(HighExplosionOptions::getDirY),
            Codec.FLOAT.fieldOf("dz").forGetter(HighExplosionOptions::getDirZ),
            Codec.INT.fieldOf("duration").forGetter(HighExplosionOptions::getDuration)
    ).apply(instance, HighExplosionOptions::new));

    public static final Deserializer<HighExplosionOptions> DESERIALIZER
            = new ParticleOptions.Deserializer<>() {
        public HighExplosionOptions m_6507_(ParticleType<HighExplosionOptions> particleType, FriendlyByteBuf buf) {
            // Java evaluates arguments left to right, so the six reads happen in the same order
            // m_7711_ writes them.
            return new HighExplosionOptions(buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readFloat(), buf.readInt());
        }

        public HighExplosionOptions m_5739_(ParticleType<HighExplosionOptions> particleType, StringReader reader)
                throws CommandSyntaxException {
            // Command text is six values, each after a space: five floats and then an int, for
            // example " 1.5 0.2 0 1 0 40". A decimal in the last place fails readInt.
            reader.expect(' ');
            float scale = reader.readFloat();
            reader.expect(' ');
            float expansionSpeed = reader.readFloat();
            reader.expect(' ');
            float dx = reader.readFloat();
            reader.expect(' ');
            float dy = reader.readFloat();
            reader.expect(' ');
            float dz = reader.readFloat();
            reader.expect(' ');
            int duration = reader.readInt();
            return new HighExplosionOptions(scale, expansionSpeed, dx, dy, dz, duration);
        }
    };

    private final float scale;
    private final float expansionSpeed;
    private final Vector3f dir;
    private final int duration;

    /**
     * The first parameter is stored as scale, and dx, dy and dz are kept together in one Vector3f.
     */
    public HighExplosionOptions(float size, float expansionSpeed, float dx, float dy, float dz, int duration) {
        this.scale = size;
        this.expansionSpeed = expansionSpeed;
        this.dir = new Vector3f(dx, dy, dz);
        this.duration = duration;
    }

    public float getScale() {
        return scale;
    }

    public float getExpansionSpeed() {
        return expansionSpeed;
    }

    public float getDirX() { return this.dir.x(); }
    public float getDirY() { return this.dir.y(); }
    public float getDirZ() { return this.dir.z(); }

    public int getDuration() { return this.duration; }

    @Override
    public ParticleType<?> m_6012_() {
        return ModParticles.HIGH_EXPLOSION_PARTICLE.get();
    }

    @Override
    public void m_7711_(FriendlyByteBuf buf) {
        buf.writeFloat(scale);
        buf.writeFloat(expansionSpeed);
        // The vector must go out as three floats in x, y, z order, because m_6507_ reads it back
        // with three readFloat calls between expansionSpeed and duration.
        buf.m_269582_(dir);
        buf.writeInt(duration);
    }

    @Override
    public String m_5942_() {
        // Floats print with two decimals, so 1.234 shows as 1.23, and a value parsed back from
        // this text can differ slightly from the stored one.
        return String.format("%s %.2f %.2f %.2f %.2f %.2f %d",
                ForgeRegistries.PARTICLE_TYPES.getKey(this.m_6012_()),
                scale, expansionSpeed, getDirX(), getDirY(), getDirZ(), duration
                );
    }

}

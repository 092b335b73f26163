/*
 * A textured particle that starts with a random size cap and lifetime, grows to full size over its
 * first two counts of f_107224_, then shrinks in a straight line and fades out. Each update also
 * damps its velocity, pushes f_107216_ and adds a small random drift to f_107215_ and f_107217_.
 * The nested Factory keeps one SpriteSet and passes it to each particle it makes, and each
 * particle picks one random sprite from it in its constructor.
 */
package net.mellalor.valkyrien_space_war.particle.explotion;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class SmokeRingParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float maxScale;

    public SmokeRingParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
        super(level, x, y, z, xd, yd, zd);
        this.sprites = sprites;
        // maxScale is 2 plus one random draw from f_107223_, and it is the peak value that m_5989_
        // scales f_107663_ toward.
        this.maxScale = 2F + this.f_107223_.m_188501_() * 1F;

        this.f_107663_ = 0.5F;
        this.f_107225_ = 80 + this.f_107223_.m_188503_(20);
        this.f_107226_ = 0.01F;
        this.m_108337_(sprites.m_213979_(this.f_107223_));
        this.f_107227_ = 1.0F;
        this.f_107228_ = 1.0F;
        this.f_107229_ = 1.0F;
        this.f_107230_ = 1.0F;


        // Only 15% of the given velocity is kept, plus a separate uniform offset in [-0.4, 0.4) on
        // each axis from Math.random, so rings from the same call spread apart.
        this.f_107215_ = xd * 0.15F + (Math.random() * 2 - 1) * 0.4F;
        this.f_107216_ = yd * 0.15F + (Math.random() * 2 - 1) * 0.4F;
        this.f_107217_ = zd * 0.15F + (Math.random() * 2 - 1) * 0.4F;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Example with maxScale 2.5 and f_107225_ 90: f_107224_ of 1 gives 1.25, 2 gives 2.5, 46
        // gives 2.5 * (1 - 44/88) = 1.25, and 90 gives 0.
        if (this.f_107224_ < 2) {
            this.f_107663_ = maxScale * this.f_107224_ / 2F;
        } else {
            this.f_107663_ = maxScale * (1F - (this.f_107224_ - 2) / (float) (this.f_107225_ - 2));
        }

        // Counting only these lines, f_107216_ settles at 0.45, the value where (v + 0.05) * 0.9
        // equals v.
        this.f_107216_ += 0.05;
        this.f_107215_ *= 0.9F;
        this.f_107216_ *= 0.9F;
        this.f_107217_ *= 0.9F;

        // Once f_107224_ passes 30% of f_107225_, f_107230_ runs from 0.6 down to 0 at the end.
        // With f_107225_ of 90 it is just under 0.6 after 27, 0.3 at 58.5 and 0 at 90.
        if (this.f_107224_ > this.f_107225_ * 0.3) {
            this.f_107230_ = 0.6F * (1F - (float)(this.f_107224_ - this.f_107225_ * 0.3) / (float) (this.f_107225_ * 0.7));
        }

        // The drift is added after the damping, so it is not reduced in the same update.
        this.f_107215_ += (this.f_107223_.m_188501_() - 0.5F) * 0.01f;
        this.f_107217_ += (this.f_107223_.m_188501_() - 0.5F) * 0.01f;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level, final double x, final double y, final double z, final double xSpeed, final double ySpeed, final double zSpeed) {
            return new SmokeRingParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, this.sprites);
        }
    }
}

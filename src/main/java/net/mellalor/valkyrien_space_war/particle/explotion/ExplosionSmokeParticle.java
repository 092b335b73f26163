/*
 * Plays an animated smoke puff whose size, lifetime and frame schedule come from the scale in
 * ExplosionSmokeOptions. While age is at most eleven it steps through the sprite set and grows 10%
 * per tick. After that it holds the final frame, fades linearly over its lifetime and grows 0.1%
 * per tick.
 */
package net.mellalor.valkyrien_space_war.particle.explotion;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ExplosionSmokeParticle extends TextureSheetParticle {
    public static final int TOTAL_FRAMES = 11;
    private static final float FRAME_TIME = 1.0f;
    private final SpriteSet sprites;
    private float scale;
    private final int animationDuration;

    public ExplosionSmokeParticle(
            ClientLevel world,
            double x, double y, double z,
            double xd, double yd, double zd,
            ExplosionSmokeOptions options,
            SpriteSet spriteSet) {

        super(world, x, y, z, xd, yd, zd);
        this.sprites = spriteSet;
        this.animationDuration = TOTAL_FRAMES;

        this.scale = options.getScale();

        // The value is 40 plus ten per unit of scale, truncated, so scale 2.5 gives 65.
        this.f_107225_ = 40 + (int) (this.scale * 10); // 根据 scale 调整生命周期
        float quadSize;
        // Below 0.5 the factor is scale × 10, so 0.3 gives 3.0; from 0.5 up it is scale × 0.5 + 3,
        // so 0.5 gives 3.25 and 2 gives 4.0.
        if (scale < 0.5f) {
            quadSize = scale * 10;
        }
        else {
            quadSize = scale * 0.5f + 3;
        }
        this.m_6569_(quadSize); // 根据 scale 调整尺寸

        // Each axis keeps half the given speed plus a random term in [-0.25, 0.25).
        this.f_107215_ = xd * 0.5 + (Math.random() * 2.0 - 1.0) * 0.25;
        this.f_107216_ = yd * 0.5 + (Math.random() * 2.0 - 1.0) * 0.25;
        this.f_107217_ = zd * 0.5 + (Math.random() * 2.0 - 1.0) * 0.25;

        this.m_108339_(spriteSet);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // 简单的物理逻辑
        f_107215_ *= 0.7f;
        f_107216_ *= 0.7f;
        f_107217_ *= 0.7f;
        f_107216_ += 0.01f;
        f_107215_ += 0.01f;

        if (!this.f_107220_) {
            if (f_107224_ <= animationDuration) {
                setSpriteFromAge2(this.sprites);
                this.f_107663_ *= 1.1f;
            } else {
                // Alpha falls with age, so age 30 of a 60 lifetime gives 0.5.
                float lifeProgress = (float) f_107224_ / f_107225_;
                this.f_107230_ = 1.0F - lifeProgress; // 透明度
                // Index 11 out of 11 picks the frame the animation ended on.
                this.m_108337_(this.sprites.m_5819_(TOTAL_FRAMES, animationDuration)); // 保持爆炸时的图片
                this.f_107663_ *= 1.001f;
            }
        }
    }

    /**
     * Picks the frame by age over animationDuration instead of over the lifetime, so the animation
     * finishes at age eleven however long the particle lives.
     */
    public void setSpriteFromAge2(SpriteSet spriteSet) {
        if (!this.f_107220_) {
            this.m_108337_(spriteSet.m_5819_(this.f_107224_, this.animationDuration));
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_; // 半透明渲染
    }

    /**
     * Keeps the SpriteSet from registerSpriteSet and passes it, with the options, to each particle
     * it builds.
     */
    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<ExplosionSmokeOptions> {
        private final SpriteSet sprites;

        public Factory(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(ExplosionSmokeOptions type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ExplosionSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, type, sprites);
        }
    }
}

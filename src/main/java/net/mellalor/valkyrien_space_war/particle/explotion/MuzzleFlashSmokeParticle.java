/*
 * Smoke puff that plays a 12-frame sprite animation while swelling, then holds the last frame and
 * fades. The constructor sets f_107225_ and the m_6569_ size from the options scale and randomizes
 * motion. Each m_5989_ call damps motion and adds drift, then either steps the animation through
 * setSpriteFromAge2 or fades f_107230_.
 */
package net.mellalor.valkyrien_space_war.particle.explotion;

import java.util.Objects;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class MuzzleFlashSmokeParticle extends TextureSheetParticle{
    public final static int TOTAL_FRAMES = 12;
    private static final float FRAME_TIME = 1;  // 每帧持续1 tick
    private final SpriteSet sprites;
    private float scale;

    private final int animationDuration = TOTAL_FRAMES;

    public MuzzleFlashSmokeParticle(ClientLevel world, double x, double y, double z, double motionX, double motionY, double motionZ, MuzzleFlashSmokeOptions options, SpriteSet spriteSet) {
        super(world, x, y, z, motionX, motionY, motionZ);
        this.sprites = spriteSet;
        this.scale = options.getScale();  // 获取缩放因子
        // Scale 2 gives f_107225_ = 60; scale 0 gives 40.
        this.f_107225_ = 40 + (int)(this.scale * 10);  // 按比例增加粒子寿命

        // The branches meet unevenly at 0.5: scale 0.49 gives 4.9, scale 0.5 gives 3.25.
        if(scale<0.5f) this.m_6569_(scale*10f);
        else  this.m_6569_(scale * 0.5f + 3f);

        // Half the incoming motion plus an independent ±0.25 jitter per axis.
        this.f_107215_ = motionX * 0.5 + (Math.random() * 2 - 1) * 0.25;  // X方向移动
        this.f_107216_ = motionY * 0.5 + (Math.random() * 2 - 1) * 0.25;  // Y方向移动
        this.f_107217_ = motionZ * 0.5 + (Math.random() * 2 - 1) * 0.25;  // Z方向移动
        this.m_108339_(spriteSet);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();

        // Damping by 0.7 then adding 0.01 drives x and y motion toward 0.01 / 0.3 ≈ 0.033 per
        // step, while z motion decays to zero.
        this.f_107215_ *= 0.7f;
        this.f_107216_ *= 0.7f;
        this.f_107217_ *= 0.7f;

        // 添加轻微的上升和X方向漂移
        this.f_107216_ += 0.01f;
        this.f_107215_ += 0.01f;

        if (!this.f_107220_) {
            // Up to f_107224_ 12 the sprite follows f_107224_ and f_107663_ grows 10% per step,
            // about 3.14 times overall; afterwards frame 12 is held, growth drops to 0.1% per step
            // and f_107230_ is 0.75 times the remaining life fraction.
            if (this.f_107224_ <= TOTAL_FRAMES) {
                this.setSpriteFromAge2(sprites);
                this.f_107663_ *= 1.1f;  // 保持放大
            } else {

                // 计算基于粒子年龄的alpha值
                float lifeProgress = (float) this.f_107224_ / this.f_107225_;
                this.f_107230_ = (1.0f - lifeProgress) * 0.75f;

                // 固定为最后一帧并缓慢放大
                this.m_108337_(sprites.m_5819_(12, 12));
                this.f_107663_ *= 1.001f;
            }
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public void setSpriteFromAge2(SpriteSet sprite) {
        if (!this.f_107220_) {
            this.m_108337_(sprite.m_5819_(this.f_107224_, TOTAL_FRAMES));
        }

    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<MuzzleFlashSmokeOptions> {
        private final SpriteSet sprites;

        public Factory(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(MuzzleFlashSmokeOptions type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new MuzzleFlashSmokeParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, type, sprites);
        }
    }
}

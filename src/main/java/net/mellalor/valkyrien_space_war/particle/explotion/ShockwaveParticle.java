/*
 * A short-lived particle whose size multiplies by 1.5 on every m_5989_ call while f_107230_ fades
 * from 0.5 to 0 over 15 steps. m_5989_ records the old and new sizes in prevScale and targetScale.
 * m_5744_ blends them with a sine ease for the partial step, draws at that size and restores
 * f_107663_. Motion starts with random jitter, gains extra x and z jitter late in life, and
 * m_6257_ moves it without checking the level.
 */
package net.mellalor.valkyrien_space_war.particle.explotion;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ShockwaveParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private final float baseScale;
    private final float expansionRate;
    private float prevScale;  // 上一帧大小
    private float targetScale; // 目标大小

    public ShockwaveParticle(ClientLevel level, double x, double y, double z,
                             double xSpeed, double ySpeed, double zSpeed,
                             SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;

        this.baseScale = 1.0F;
        this.expansionRate = 1.5f; // 冲击波扩张速度

        this.f_107225_ = 15; // 粒子生命周期
        this.f_107663_ = baseScale;
        this.m_108339_(sprites);

        this.f_107226_ = 0.0F;  // 无重力
        this.f_107219_ = false; // 禁用碰撞
        this.f_172258_ = 0.98F; // 添加空气阻力

        // 冲击波特性
        this.f_107227_ = 1.0F; // 红色
        this.f_107228_ = 1.0F; // 绿色
        this.f_107229_ = 1.0F; // 蓝色
        this.f_107230_ = 0.5F; // 初始透明度

        // 更随机的运动
        this.f_107215_ += (f_107223_.m_188500_() - 0.5) * 0.2;
        this.f_107216_ += (f_107223_.m_188500_() - 0.5) * 0.1;
        this.f_107217_ += (f_107223_.m_188500_() - 0.5) * 0.2;

        // 初始化大小
        this.prevScale = baseScale;
        this.targetScale = baseScale;
    }

    /**
     * Size grows geometrically: after 15 steps targetScale is 1.5^15 ≈ 438 times baseScale.
     */
    @Override
    public void m_5989_() {
        super.m_5989_();

        // 保存当前大小作为上一帧大小
        this.prevScale = this.f_107663_;

        // 更新目标大小
        this.targetScale *= expansionRate;

        // 设置新的大小
        this.f_107663_ = this.targetScale;

        // 让冲击波随时间减弱
        this.f_107230_ = 0.5f * (1.0f - (float)this.f_107224_ / this.f_107225_);

        // 设置精灵
        this.m_108339_(sprites);

        // 冲击波后期添加轻微扭曲
        if(this.f_107224_ > this.f_107225_ * 0.7f) {
            // f_107225_ × 0.7 is 10.5, so this jitter applies from f_107224_ 11 onward.
            this.f_107215_ += (f_107223_.m_188500_() - 0.5) * 0.02;
            this.f_107217_ += (f_107223_.m_188500_() - 0.5) * 0.02;
        }
    }

    // 插值当前大小
    private float getInterpolatedScale(float partialTicks) {
        // Progress covers the current tick only, not the whole lifetime. The sine ease at mid-tick
        // is sin(π/4) ≈ 0.71.
        float progress = Mth.m_14036_(partialTicks, 0.0f, 1.0f);
        // partialTicks is clamped first, so the blend never overshoots prevScale or targetScale.
        float easeProgress = Mth.m_14031_(progress * (float)Math.PI / 2.0f); // 使用正弦缓动
        return Mth.m_14179_(easeProgress, prevScale, targetScale);
    }

    // 重写渲染方法来应用插值
    @Override
    public void m_5744_(VertexConsumer buffer, Camera renderInfo, float partialTicks) {
        // 插值当前大小
        float currentScale = getInterpolatedScale(partialTicks);
        // f_107663_ must be put back after drawing because the next m_5989_ copies it into
        // prevScale; leaving the blended value would make the next step start from a mid-step
        // size.
        float originalSize = this.f_107663_;

        // 临时设置插值后的大小
        this.f_107663_ = currentScale;

        // 执行原始渲染
        super.m_5744_(buffer, renderInfo, partialTicks);

        // 恢复原始大小保持正确状态
        this.f_107663_ = originalSize;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_; // 渲染为半透明效果
    }
    @Override// 始终使用最大光照
    protected int m_6355_(float pPartialTick) {
        // 创建最大光照级别，块光为15，天光为15
        int skyLight = 15;  // 天光为最大
        // Packed as skyLight << 20 | blockLight << 4, i.e. 15 × 2^20 + 15 × 16 = 15728880.
        int blockLight = 15; // 块光为最大
        // 合并块光和天光为单一值
        return skyLight << 20 | blockLight << 4;
    }

    @Override
    public void m_6257_(double pX, double pY, double pZ) {
        // Shifts the box from m_107277_ by the full requested offset with no clipping against
        // blocks, then calls m_107275_.
        this.m_107259_(this.m_107277_().m_82386_(pX, pY, pZ));
        this.m_107275_();
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Factory(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new ShockwaveParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, sprites);
        }
    }
}

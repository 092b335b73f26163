/*
 * Draws a fragment textured with whatever block stands, in the client level, at the position
 * packed in DebrisOptions. The constructor looks up that block state and takes its sprite. It then
 * draws a random size, lifetime, spin, velocity and a quarter-size patch of the sprite, which the
 * four UV overrides crop. The base tick runs the movement override, which clips the move against
 * the level, reflects and damps velocity on a hit, and sets f_107218_ when a downward move was cut
 * short; the tick then spins the fragment and applies ground friction.
 */
package net.mellalor.valkyrien_space_war.particle.explotion;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class DebrisParticle extends TextureSheetParticle {

    private final TextureAtlasSprite sprite;
    private final float rotationSpeed;
    private final float uo, vo; // 纹理坐标偏移

    public DebrisParticle(
            ClientLevel level,
            DebrisOptions options,
            double x, double y, double z,
            double xd, double yd, double zd) {
        super(level, x, y, z, xd, yd, zd);

        BlockPos blockPos = new BlockPos(BlockPos.m_122022_(options.getBlockPos()));
        float scale = options.getScale();


        // 使用方块当前状态的材质
        BlockState blockState = level.m_8055_(blockPos);
        this.sprite = getBlockSprite(blockState);

        // 尺寸与寿命
        this.f_107663_ = 0.075F + this.f_107223_.m_188501_() * 0.1f * scale;
        this.f_107225_ = 60 + this.f_107223_.m_188503_(40);
        this.f_107226_ = 1.0f;

        // 旋转
        this.rotationSpeed = (this.f_107223_.m_188501_() - 0.5f) * 0.2f;

        // 随机纹理偏移
        this.uo = this.f_107223_.m_188501_() * 3.0f;
        this.vo = this.f_107223_.m_188501_() * 3.0f;


        // Each axis keeps 15% of the given speed plus a random term in [-0.4, 0.4), so an x speed
        // of 1.0 gives -0.25 to 0.55.
        this.f_107215_ = (xd * 0.15F + (Math.random() * 2.0 - 1.0) * 0.4F);  // 降低基础速度
        this.f_107216_ = (yd * 0.15F + (Math.random() * 2.0 - 1.0) * 0.4F);
        this.f_107217_ = (zd * 0.15F + (Math.random() * 2.0 - 1.0) * 0.4F);

        // 颜色
        this.f_107227_ = 1.0f;
        this.f_107228_ = 1.0f;
        this.f_107229_ = 1.0f;

        m_108337_(sprite);
    }

    private TextureAtlasSprite getBlockSprite(BlockState blockState) {
        return Minecraft.m_91087_().m_91289_()
                .m_110907_().m_110882_(blockState);
    }

    @Override
    public void m_5989_() {
        // The base tick runs first and moves the particle, so the friction check below sees the
        // flag from this tick's move.
        super.m_5989_();

        // 更新旋转
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.rotationSpeed;

        // 地面摩擦力
        if (this.f_107218_) {
            // While the flag set in m_6257_ is on, horizontal speed loses 30% per tick and
            // any downward vertical speed is zeroed, so the piece slides to a stop.
            this.f_107215_ *= 0.7;
            this.f_107217_ *= 0.7;
            this.f_107216_ = Math.max(this.f_107216_, 0.0);
        }
    }

    @Override
    protected float m_5970_() {
        // Because uo and vo lie in [0, 3), each face shows a 4-by-4 window of the 16-unit sprite,
        // starting anywhere from 0 to 12.
        return this.sprite.m_118367_((this.uo + 1.0F) / 4.0F * 16.0F);
    }

    @Override
    protected float m_5952_() {
        return this.sprite.m_118367_(this.uo / 4.0F * 16.0F);
    }

    @Override
    protected float m_5951_() {
        return this.sprite.m_118393_(this.vo / 4.0F * 16.0F);
    }

    @Override
    protected float m_5950_() {
        return this.sprite.m_118393_((this.vo + 1.0F) / 4.0F * 16.0F);
    }

    /**
     * Moves whose squared length reaches this bound skip collision and are applied unclipped.
     */
    private static final double MAXIMUM_COLLISION_VELOCITY_SQUARED = Mth.m_144952_(100.0);
    /**
     * A bounce keeps 80% of the reflected velocity, so a speed of 0.5 comes back as 0.4.
     */
    private static final double BOUNCE_DAMPING = 0.8; // 反弹能量损失系数

    @Override
    public void m_6257_(double dx, double dy, double dz) {
        // 保存原始速度
        double originalX = dx;
        double originalY = dy;
        double originalZ = dz;

        if (this.f_107219_ && (dx != 0.0 || dy != 0.0 || dz != 0.0)
                && dx * dx + dy * dy + dz * dz < MAXIMUM_COLLISION_VELOCITY_SQUARED) {

            // 计算碰撞
            Vec3 vec3 = Entity.m_198894_(null, new Vec3(dx, dy, dz),
                    this.m_107277_(), this.f_107208_, List.of());

            // 如果发生了碰撞，反弹
            if (vec3.f_82479_ != dx || vec3.f_82480_ != dy || vec3.f_82481_ != dz) {
                // 计算法向量（碰撞面的法线）
                Vec3 collisionNormal = new Vec3(
                        vec3.f_82479_ - originalX,
                        vec3.f_82480_ - originalY,
                        vec3.f_82481_ - originalZ
                ).m_82541_();

                // 计算反射速度
                Vec3 velocity = new Vec3(this.f_107215_, this.f_107216_, this.f_107217_);
                // The clipped offset minus the requested one points away from the blocking
                // surface, and it is never zero inside this branch, so normalising it gives the
                // normal.
                double dot = velocity.m_82526_(collisionNormal);
                // Velocity is mirrored as v - 2(v·n)n: falling at (0.1, -0.5, 0) onto a floor with
                // n = (0, 1, 0) gives dot -0.5 and reflection (0.1, 0.5, 0), which damping turns
                // into (0.08, 0.4, 0).
                Vec3 reflected = velocity.m_82546_(collisionNormal.m_82490_(2 * dot));

                // 应用能量损失
                reflected = reflected.m_82490_(BOUNCE_DAMPING);

                // 更新粒子的速度
                this.f_107215_ = reflected.f_82479_;
                this.f_107216_ = reflected.f_82480_;
                this.f_107217_ = reflected.f_82481_;
            }

            // The clipped offset replaces the requested one, so the box only moves up to the
            // surface.
            dx = vec3.f_82479_;
            dy = vec3.f_82480_;
            dz = vec3.f_82481_;
        }

        if (dx != 0.0 || dy != 0.0 || dz != 0.0) {
            this.m_107259_(this.m_107277_().m_82386_(dx, dy, dz));
            this.m_107275_();
        }

        // The flag is on only when a downward move was shortened; a skipped collision check leaves
        // dy equal to originalY, so the flag is off then.
        this.f_107218_ = originalY != dy && originalY < 0.0;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107429_;
    }

    /**
     * Takes a SpriteSet only to fit registerSpriteSet's constructor reference, while the
     * particle's texture comes from the block in the options.
     */
    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<DebrisOptions> {
        private final SpriteSet sprites;

        public Factory(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(
                DebrisOptions type,
                ClientLevel level,
                double x, double y, double z,
                double xSpeed, double ySpeed, double zSpeed) {
            // Speeds pass through unchanged, and the constructor scales them to 15% and adds its
            // own spread.
            return new DebrisParticle(level, type, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}

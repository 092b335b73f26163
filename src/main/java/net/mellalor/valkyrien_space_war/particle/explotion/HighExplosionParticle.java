/*
 * Client-side explosion emitter that draws nothing itself and instead spawns debris, smoke, smoke
 * rings and, for large scales, a ring of particles around its position. The constructor derives
 * settings from the options scale and plays one of two sounds, chosen by squared distance to the
 * entity read from Minecraft.m_91087_().f_91075_. Each m_5989_ call recolours the particle by life
 * fraction and calls createSubParticles while f_107224_ is below f_107225_. createSubParticles
 * does a one-off burst when f_107224_ is 1 and stores directions in smokeDir, and its later trail
 * stage reads them, so that burst must run before the trail loop. The vector helpers supply the
 * cone and sphere directions used in the burst.
 */
package net.mellalor.valkyrien_space_war.particle.explotion;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.particle.ModParticles;
import net.mellalor.valkyrien_space_war.sound.ModSounds;
import net.mellalor.valkyrien_space_war.sound.SoundHelper;

import org.joml.Matrix3f;
import org.joml.Vector3f;

public class HighExplosionParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    /**
     * Clamped to at least 0.5 and drives lifetime, counts, spreads and speeds; the unclamped
     * option value goes to f_107663_ instead.
     */
    private final float scale;
    private final float expansionSpeed;
    private final Vector3f dir;
    /**
     * Filled once in the burst with one unit velocity direction per 16 debris pieces; the trail
     * stage reuses these as fixed rays.
     */
    private Vector3f[] smokeDir;

    public HighExplosionParticle(ClientLevel level, double x, double y, double z,
                                 double xSpeed, double ySpeed, double zSpeed,
                                 HighExplosionOptions options, SpriteSet sprites) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
        this.sprites = sprites;
        // The 0.5 floor keeps lifetime and counts from collapsing: an option scale of 0.2 still
        // gives f_107225_ = (int)(40 × 0.5) = 20, while a scale of 2 gives 80.
        this.scale = Math.max(options.getScale(), 0.5f);
        this.f_107663_ = options.getScale();
        this.f_107225_ = (int) (40 * scale);
        this.expansionSpeed = options.getExpansionSpeed();
        this.dir = new Vector3f(options.getDirX(), options.getDirY(), options.getDirZ());

        // 初始化精灵设置
        this.m_108339_(sprites);
        this.f_107227_ = 1.0f; // 红色初始
        this.f_107228_ = 0.9f; // 绿色初始
        this.f_107229_ = 0.3f; // 蓝色初始

        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;

        // When the entity is null the distance test is skipped and the near sound plays.
        Entity entity = Minecraft.m_91087_().f_91075_;
        if (entity != null) {
            Vec3 vec3 = entity.m_20182_().m_82492_(x, y, z);//超过一定距离播放远处声
            double lengthSqr = vec3.m_7096_() * vec3.m_7096_() + vec3.m_7098_() * vec3.m_7098_() + vec3.m_7094_() * vec3.m_7094_();
            // 140000 is a squared distance, so the far sound is chosen beyond about 374 blocks;
            // the return keeps the near sound from also playing.
            if (lengthSqr > 140000) {
                SoundHelper.playCustomSound(x, y, z, ModSounds.EXPLOSION_30MM_FAR.get(), SoundSource.BLOCKS, 128.0f, 2.0f, true);//远处声
                return;
            }
        }
        SoundHelper.playCustomSound(x, y, z, ModSounds.EXPLOSION_30MM_HE.get(), SoundSource.BLOCKS, 24.0f, 1.0f, true);//近距离/动态声
    }
    /**
     * Renders nothing; everything visible comes from the particles spawned in createSubParticles.
     */
    @Override public void m_5744_(VertexConsumer pBuffer, Camera pRenderInfo, float pPartialTicks) {}

    @Override
    public void m_5989_() {
        super.m_5989_();

        // 透明度渐变过程
        this.f_107230_ = 1.0f - (float)this.f_107224_ / this.f_107225_;

        // 根据生命周期更新颜色渐变
        float progress = (float)this.f_107224_ / this.f_107225_;
        // In the first band green drops from 0.7 to 0.1 at progress 0.3; in the last band red
        // starts at 0.8, below the 1.0 of the middle band, and fades to 0 at the end.
        if (progress < 0.3f) {
            // 初始 - 亮橙色/红色火焰
            this.f_107227_ = 1.0f;              // 最大红色
            this.f_107228_ = 0.7f - (progress * 2.0f);  // 快速变暗的绿色
            this.f_107229_ = 0.1f;              // 几乎没有蓝色
        } else if (progress < 0.6f) {
            // 中期 - 深红色火焰
            this.f_107227_ = 1.0f;              // 保持高红色
            this.f_107228_ = 0.2f;              // 低绿色
            this.f_107229_ = 0.1f;              // 几乎没有蓝色
        } else {
            // 后期 - 烟雾
            float smokeProgress = (progress - 0.6f) / 0.4f; // 结束时0-1
            this.f_107227_ = 0.8f - (smokeProgress * 0.8f); // 变暗的红色
            this.f_107228_ = 0.1f;              // 持续低绿色
            this.f_107229_ = 0.1f;              // 几乎没有蓝色
        }

        // 创建子粒子
        if (this.f_107224_ < this.f_107225_) {
            createSubParticles();
        }

        // 更新精灵
        this.m_108339_(sprites);
    }

    /**
     * Tested before being incremented, so smoke rings spawn on the first call and then on every
     * fifth call.
     */
    private int smokeCd =0;
    /**
     * Runs three independent stages in order: the one-off burst when f_107224_ is 1, trailing
     * smoke along smokeDir while f_107224_ is below scale, and periodic smoke rings; offsetRange
     * is the jitter cube shared by burst debris and rings, e.g. scale 5 gives ±2 blocks per axis.
     */
    private void createSubParticles() {
        // 缩放因子
        float scaleFactor = this.scale;

        // 规范化方向向量
        Vector3f normalizedDir = new Vector3f(dir);
        // normalize works in place, so normalizing a copy leaves dir itself unchanged.
        normalizedDir.normalize();

        // 缩放粒子出现范围
        double offsetRange = scaleFactor * 0.8; // 缩放位移范围

        if(this.f_107224_==1) {
            // The ring of particles only appears for scale above 5.
            if (scale>5.0f)shockWave();

            int count = (int) (8 * scaleFactor); // 数量随大小缩放
            // Integer division keeps one direction per 16 debris pieces: scale 4 gives count 32
            // and 2 directions, and any scale below 2 gives none, so the trail stage then spawns
            // nothing.
            smokeDir = new Vector3f[count / 16];

            // 默认方块
            BlockPos blockPos = new BlockPos((int) Math.floor(this.f_107212_), (int) Math.floor(this.f_107213_), (int) Math.floor(this.f_107214_));

            // 获取周边非空气方块列表
            List<BlockPos> nearbyBlocks = getRandomNearbyBlocks(this.f_107208_, blockPos, (int)this.scale / 2);

            // Each debris velocity is (unit dir × expansionSpeed + cone offset × 0.6) × 1.5 ×
            // scale; with expansionSpeed 1 and scale 4 its length lies between 8.4 at the 60° cone
            // edge and 9.6 straight along dir.
            for (int i = 0; i < count; i++) {
                Vector3f baseVelocity = new Vector3f(normalizedDir);

                float spreadAngle = 60.0f;
                Vector3f randomSpread = createConeSpread(normalizedDir, spreadAngle);

                double velocityScale = 1.5 * scaleFactor; //速度缩放

                Vector3f finalVelocity = new Vector3f(baseVelocity.mul(this.expansionSpeed));
                finalVelocity.add(randomSpread.mul(0.6f)); // 固定扩散系数
                finalVelocity.mul((float) velocityScale);

                // 应用缩放的位移
                double px = this.f_107212_ + (this.f_107223_.m_188500_() - 0.5) * offsetRange;
                double py = this.f_107213_ + (this.f_107223_.m_188500_() - 0.5) * offsetRange;
                double pz = this.f_107214_ + (this.f_107223_.m_188500_() - 0.5) * offsetRange;

                // Only the first smokeDir.length pieces record their direction, so the trail rays
                // follow a sample of the debris directions.
                if(i<smokeDir.length) {
                    smokeDir[i] = new Vector3f(finalVelocity).normalize();
                }//储存烟雾生成方向

                // 生成碎片粒子，如果存在非空气方块
                if (!nearbyBlocks.isEmpty()) {
                    // Blocks are picked with replacement, so several pieces can share a source
                    // block; with an empty list no debris spawns, though smokeDir is still filled.
                    blockPos = nearbyBlocks.get(this.f_107223_.m_188503_(nearbyBlocks.size()));
                    this.f_107208_.m_6493_(new DebrisOptions(blockPos.m_121878_(), this.scale), true, px,py, pz, finalVelocity.x(), finalVelocity.y(), finalVelocity.z());
                }
            }

            // 环形向外扩散的烟雾
            for (int ring = 0; ring < 3 + this.scale * 0.15; ring++) {
                // At scale 10 the outer loop runs rings 0 to 4 (ring < 4.5) and this loop 16 puffs
                // each; ring 4 starts scale × 3.2 × 0.05 = 1.6 blocks out, ring 0 starts at the
                // centre, and all spread by a speed of (0.5 to 1.5) × scale × 0.5.
                for (int i = 0; i < 8 * this.scale * 0.2; i++) {
                    Vector3f randomDir = randomSphereDirection();
                    double radius = scaleFactor * (ring * 0.8);
                    double speed = (0.5 + this.f_107223_.m_188500_()) * scaleFactor * 0.5;

                    this.f_107208_.m_6493_(new ExplosionSmokeOptions(scale), true, this.f_107212_ + randomDir.x() * radius * 0.05, this.f_107213_ + randomDir.y() * radius * 0.05, this.f_107214_ + randomDir.z() * radius * 0.05, randomDir.x() * speed, randomDir.y() * speed, randomDir.z() * speed);
                }
            }
        }
        // For the first scale values of f_107224_, one puff per stored ray is placed scale × 0.25
        // × f_107224_ × (0.5 to 1.5) out, so the trail walks outward each step; scale 8 at
        // f_107224_ 4 puts puffs 4 to 12 blocks away.
        if(this.f_107224_ < scale) {
            for (int i = 0; i < smokeDir.length; i++) {
                double wl = 0.5 + this.f_107223_.m_188500_();
                double px = this.f_107212_ + smokeDir[i].x() * this.scale * 0.25 * this.f_107224_ * wl;
                double py = this.f_107213_ + smokeDir[i].y() * this.scale * 0.25 * this.f_107224_ * wl;
                double pz = this.f_107214_ + smokeDir[i].z() * this.scale * 0.25 * this.f_107224_ * wl;

                this.f_107208_.m_6493_(new ExplosionSmokeOptions(scale), true, px, py, pz, 0, 0, 0); // 烟雾效果
            }
        }
        // The ring count shrinks with remaining life and truncates: scale 10, f_107225_ 400 and
        // f_107224_ 100 give (int)(0.75 × 5) = 3, and any scale below 2 gives 0.
        if(smokeCd % 5 == 0) {
            // 每5 tick生成烟圈，数量随时间减少
            float count = 1 - (float)this.f_107224_ / this.f_107225_; // 初期生成更多
            for (int i = 0; i < (int)(count * this.scale * 0.5); i++) {
                // 在爆炸点周围随机位置生成
                double px = this.f_107212_ + (this.f_107223_.m_188500_() - 0.5) * offsetRange; // 缩放生成范围
                double py = this.f_107213_ + (this.f_107223_.m_188500_() - 0.5) * offsetRange; // 缩放生成范围
                double pz = this.f_107214_+ (this.f_107223_.m_188500_() - 0.5) * offsetRange; // 缩放生成范围

                // 生成烟圈粒子
                this.f_107208_.m_6493_(ModParticles.SMOKE_RING_PARTICLE.get(), true, px, py, pz, 0, 0, 0);
            }
        }
        smokeCd++;
    }
    /**
     * Scans the (2 × radius + 1)³ cube around center and keeps positions passing the three state
     * checks. It returns up to radius³ of them as a subList view. The caller casts scale before
     * halving, so scale 5.9 gives radius 2: a 125-position scan yielding at most 8. Radius 0 gives
     * maxCount 0 and an empty list.
     */
    private List<BlockPos> getRandomNearbyBlocks(Level level, BlockPos center, int radius) {
        // 创建空列表以存储非空气方块位置
        List<BlockPos> blocks = new ArrayList<>();
        BlockPos.m_121990_(center.m_7918_(-radius, -radius, -radius), // 搜索区域最小角的坐标
                        center.m_7918_(radius, radius, radius)
                )
                .filter(pos -> {
                    // 获取方块状态并检查方块类型和硬度
                    BlockState state = level.m_8055_(pos);
                    return !state.m_60795_() && state.m_60800_(level, pos) < 1000.0F && state.m_60734_() != Blocks.f_50752_;
                })
                .forEach(pos -> blocks.add(pos.m_7949_()));

        // 计算最多收集的方块数量，半径越大收集越多方块 粒子碎块生成数量
        int maxCount = radius * radius * radius;
        // Shuffling before truncation makes the kept positions a random sample rather than the
        // first ones in scan order.
        Collections.shuffle(blocks);
        return blocks.subList(0, Math.min(maxCount, blocks.size())); // 返回最多maxCount个方块
    }
    /**
     * Lays particles evenly around a horizontal circle of radius 2 × scale, with ±5% of the radius
     * as x and z jitter and ±0.25 in y; each moves outward by (dx, 0, dz), whose length equals the
     * radius. Scale 6 gives radius 12 and 240 particles.
     */
    private void shockWave() {
        float currentRadius = this.scale * 2;

        /* 参数配置 */
        int particleCount = Math.max(8, (int)(currentRadius * 20)); // 粒子数量
        ParticleOptions particle = ParticleTypes.f_123796_;

        /* 生成环形粒子 */
        for (int i = 0; i < particleCount; i++) {
            // 计算初始角度
            double angle = 2 * Math.PI * i / particleCount;
            double dx = currentRadius * Math.cos(angle);
            double dz = currentRadius * Math.sin(angle);

            // 添加随机偏移模拟距离变化
            double offset = currentRadius * 0.1;
            double px = this.f_107212_ + dx + (this.f_107223_.m_188500_() - 0.5) * offset;
            double pz = this.f_107214_ + dz + (this.f_107223_.m_188500_() - 0.5) * offset;
            double py = this.f_107213_ + (this.f_107223_.m_188500_() - 0.5) * 0.5;

            this.f_107208_.m_6493_(
                    particle,
                    true,
                    px, py, pz,  // 初始位置
                    dx, 0, dz   // 运动方向
            );
        }
    }
    /**
     * Columns perp1, perp2 and the main direction form an orthonormal frame, so the local vector
     * (sin a cos r, sin a sin r, cos a) maps to a direction tilted by |a| from mainDir; with a
     * uniform in ±maxAngle degrees, 60 keeps every result within 60° of mainDir.
     */
    private Vector3f createConeSpread(Vector3f mainDir, float maxAngle) {
        Vector3f normalizedDir = new Vector3f(mainDir).normalize();

        // 在最大角度内均匀随机偏转
        float angle = (this.f_107223_.m_188501_() * 2 - 1) * maxAngle;
        angle = (float) Math.toRadians(angle);
        float randomRot = this.f_107223_.m_188501_() * (float) Math.PI * 2;

        Vector3f perp1 = getPerpendicular(normalizedDir);
        Vector3f perp2 = new Vector3f(normalizedDir).cross(perp1).normalize();

        // 局部坐标系中的偏转方向，z轴为主方向
        float x = (float) (Math.sin(angle) * Math.cos(randomRot));
        float y = (float) (Math.sin(angle) * Math.sin(randomRot));
        float z = (float) Math.cos(angle);

        Matrix3f transform = new Matrix3f();
        transform.setColumn(0, perp1);
        transform.setColumn(1, perp2);
        transform.setColumn(2, normalizedDir);

        Vector3f result = new Vector3f(x, y, z);
        transform.transform(result);
        return result.normalize();
    }
    /**
     * (-z, 0, x) has zero dot product with (x, y, z) but vanishes for a nearly vertical dir such
     * as (0, 1, 0), where the fallback (0, z, -y) gives (0, 0, -1).
     */
    private Vector3f getPerpendicular(Vector3f dir) {
        Vector3f perp = new Vector3f(-dir.z, 0, dir.x);
        if (perp.lengthSquared() < 1e-7) {
            perp.set(0, dir.z, -dir.y);
        }
        return perp.normalize();
    }
    /**
     * Taking phi as acos of a uniform value in [-1, 1] makes cos phi uniform, spreading directions
     * evenly over the sphere instead of bunching them at the poles.
     */
    private Vector3f randomSphereDirection() {
        double theta = this.f_107223_.m_188500_() * Math.PI * 2;
        double phi = Math.acos(2 * this.f_107223_.m_188500_() - 1);
        return new Vector3f(
                (float)(Math.sin(phi) * Math.cos(theta)),
                (float)(Math.sin(phi) * Math.sin(theta)),
                (float)Math.cos(phi)
        );
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /**
     * Builds one HighExplosionParticle per spawn request, passing the shared SpriteSet and the
     * options carrying scale, expansion speed and direction.
     */
    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<HighExplosionOptions> {
        private final SpriteSet sprites;

        public Factory(SpriteSet spriteSet) {
            this.sprites = spriteSet;
        }

        @Override
        public Particle m_6966_(HighExplosionOptions type, ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new HighExplosionParticle(level, x, y, z, xSpeed, ySpeed, zSpeed, type, sprites);
        }
    }
}

package net.mellalor.valkyrien_space_war.function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.mixinducks.ISilentExplosionDuck;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.particle.HighExplosionParticlePacket;
import net.mellalor.valkyrien_space_war.particle.explotion.HighExplosionOptions;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * Builds explosions flagged silent through ISilentExplosionDuck and spreads the high-explosion
 * particle effect to clients.
 */
public class ExplosionHelper {

    /**
     * 创建一个静音爆炸（不执行任何效果）
     * @param level 世界
     * @param source 爆炸源实体（可为null）
     * @param x 爆炸中心X
     * @param y 爆炸中心Y
     * @param z 爆炸中心Z
     * @param radius 爆炸半径
     * @param fire 是否引发火焰
     * @param interaction 方块交互模式
     * @return 配置好的爆炸实例
     */
    public static Explosion createSilentExplosion(
            Level level,
            @Nullable Entity source,
            double x, double y, double z,
            float radius,
            boolean fire,
            Explosion.BlockInteraction interaction
    ) {
        // The cast on the next line works only if Explosion implements ISilentExplosionDuck at
        // runtime; otherwise it throws ClassCastException.
        Explosion explosion = new Explosion(level, source, x, y, z, radius, fire, interaction);
        ((ISilentExplosionDuck) explosion).setSilent(true);
        return explosion;
    }

    /**
     * 创建并执行一个静音爆炸
     */
    public static void performSilentExplosion(
            Level level,
            @Nullable Entity source,
            double x, double y, double z,
            float radius,
            boolean fire,
            Explosion.BlockInteraction interaction
    ) {
        Explosion explosion = createSilentExplosion(level, source, x, y, z, radius, fire, interaction);
        explosion.m_46061_(); // 计算伤害和影响
        explosion.m_46075_(false); // 完成爆炸
    }

    /**
     * 创建从中心向外喷射的高效爆炸
     *
     * @param level 世界对象
     * @param source 爆炸源实体
     * @param dir 爆炸方向向量
     * @param pos 爆炸位置
     * @param power 爆炸强度（影响粒子大小、速度和持续时间）
     * @param fire 是否点燃
     */
    public static void createHighExplosion(Level level, @Nullable Entity source, Vector3f dir, Vec3 pos, float power, boolean fire) {
        createHighExplosion(level, source, dir, pos.m_7096_(), pos.m_7098_(), pos.m_7094_(), power, fire);
    }

    /**
     * 创建从中心向外喷射的高效爆炸
     *
     * @param level 世界对象
     * @param source 爆炸源实体
     * @param dir 爆炸方向向量
     * @param x 爆炸x坐标
     * @param y 爆炸y坐标
     * @param z 爆炸z坐标
     * @param power 爆炸强度（影响粒子大小、速度和持续时间）
     * @param fire 是否点燃
     */
    public static void createHighExplosion(
            Level level,
            @org.jetbrains.annotations.Nullable Entity source,
            org.joml.Vector3f dir,
            double x, double y, double z,
            float power,
            boolean fire
    ) {
        // 动态调整参数（根据爆炸强度）
        float size = 0.5f + power * 1.25f;  // 粒子大小随爆炸强度增加
        // Example: power 4 gives size 5.5, speed 0.35 and lifetime 80. The int cast truncates, so
        // power 2.55 gives lifetime 65.
        float speed = 0.15f + power * 0.05f;  // 基础扩散速度随强度增加
        int lifetime = 40 + (int)(power * 10);  // 粒子持续时间随强度增加

        // 客户端：显示粒子效果
        if (level.f_46443_) {
            // 直接在客户端生成粒子
            level.m_7106_(
                    new HighExplosionOptions(size, speed,
                            dir.x(), dir.y(), dir.z(), lifetime
                    ),
                    x, y, z,
                    0, 0, 0
            );
        }
        // 服务器端：发送数据包
        else {
            // When f_46443_ is false the level must be a ServerLevel, or this cast throws.
            ServerLevel serverLevel = (ServerLevel) level;
            // Math.floor rounds down, so x = -0.5 picks block -1. The packet still carries the
            // exact doubles.
            ModNetworkHandler.sendToNearbyPlayers(
                    128,  // 发送范围
                    serverLevel,
                    new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)),
                    new HighExplosionParticlePacket(x, y, z, size, speed, dir, lifetime)
            );
        }
        // Runs on both sides after the effect. Radius equals power, and the explosion uses the
        // source entity that was passed in.
        performSilentExplosion(level, source, x, y, z, power, fire, Explosion.BlockInteraction.DESTROY_WITH_DECAY);
    }
}

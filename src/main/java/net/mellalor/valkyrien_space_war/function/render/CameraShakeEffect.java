/*
 * Drives a client-only camera shake. shakeScreen or triggerShakeScreen stores a strength and a
 * tick limit. The END phase of each client tick then halves that strength. Two render hooks read
 * the current value every frame: the angle hook adds smoothed pitch, yaw and roll offsets, and the
 * AFTER_SKY hook multiplies a small translation into the projection matrix. All state is static
 * and shared, so a new shake replaces a running one rather than adding to it.
 */
package net.mellalor.valkyrien_space_war.function.render;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * 相机撞击(抖动）
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(Dist.CLIENT)
public class CameraShakeEffect {
    /**
     * Base strength set by shakeScreen after passing through Mth.m_14036_ with 0 and 1; each
     * tick's decayed value is computed from it.
     */
    private static float shakeIntensity = 0.0f;
    /**
     * Strength read by both render hooks; they do nothing while it is under 0.001.
     */
    private static float currentShake = 0.0f;
    /**
     * Tick limit of the running shake; zero means no shake is running.
     */
    private static int shakeDuration = 0;
    /**
     * Ticks since shakeScreen reset it; used as the exponent of the decay.
     */
    private static int shakeTimer = 0;
    private static final Random random = new Random();

    // 参数
    private static final float DECAY_RATE = 0.5f;
    /**
     * Maps strength to translation: at strength 1 each axis offset stays within ±0.05, since the
     * noise lies in [-1, 1).
     */
    private static final float MAX_SHAKE = 0.05f;
    /**
     * Multiplier on the tick count that forms the noise input time in both hooks.
     */
    private static final float NOISE_SPEED = 0.5f;
    private static final float ROTATION_INTENSITY = 0.05f;
    /**
     * Fraction of the gap to the new target angle covered each frame, so 0.15 means 15%.
     */
    private static final float SMOOTH_FACTOR = 0.15f;
    private static final float NOISE_SCALE = 0.05f; // 噪声缩放因子

    /**
     * Replaces any running shake. currentShake keeps the argument as given until the next END tick
     * recomputes it from the bounded shakeIntensity. A duration of zero or less makes that tick
     * clear the shake instead.
     */
    public static void shakeScreen(float intensity, int duration) {
        shakeIntensity = Mth.m_14036_(intensity, 0.0f, 1.0f);
        shakeDuration = duration;
        shakeTimer = 0;
        currentShake = intensity;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase advances the shake, so it moves once per client tick.
        if (event.phase == TickEvent.Phase.END) {
            if (shakeDuration > 0) {
                shakeTimer++;
                // Halves every tick. With intensity 1, tick 1 gives 0.5 and tick 10 gives about
                // 0.00098, which is under 0.001, so a full-strength shake ends by tick 10 whatever
                // its duration.
                currentShake = shakeIntensity * (float) Math.pow(DECAY_RATE, shakeTimer);
                if (shakeTimer >= shakeDuration || currentShake < 0.001f) {
                    currentShake = 0;
                    shakeDuration = 0;
                }
            } else {
                currentShake = 0;
                shakeDuration = 0;
            }
        }
    }

    @SubscribeEvent
    public static void onRenderWorld(RenderLevelStageEvent event) {
        // Filters to a single stage so the translation is multiplied in once per frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        if (currentShake < 0.001f) return;

        Minecraft.m_91087_().f_91063_.m_109153_();
        Matrix4f projectionMatrix = event.getProjectionMatrix();
        Vector3f offset = calculateShakeOffset();

        Matrix4f shakeMatrix = new Matrix4f();
        shakeMatrix.translation(offset.x, offset.y, offset.z);

        // JOML's mul changes projectionMatrix itself and returns it, so the event's own matrix now
        // carries the translation when it is passed to f_91063_.m_252879_.
        Minecraft.m_91087_().f_91063_.m_252879_(projectionMatrix.mul(shakeMatrix));
    }

    /**
     * Last applied angle offsets. They persist between shakes and seed the next smoothing step.
     */
    private static float prevPitchOffset = 0;
    private static float prevYawOffset = 0;
    private static float prevRollOffset = 0;

    @SubscribeEvent
    public static void onComputeCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        // Below the threshold the angles are left untouched and the stored offsets keep their last
        // values.
        if (currentShake < 0.001f) return;

        // Adding the partial tick lets the noise input move between ticks as well as on them.
        float partialTick = Minecraft.m_91087_().getPartialTick();
        // 使用更平滑的时间因子
        float time = (Minecraft.m_91087_().f_91074_.f_19797_ + partialTick) * NOISE_SPEED;

        // 每个轴使用不同频率的噪声
        Vector3f noise = new Vector3f(
                perlinNoise(time, 0.7f * NOISE_SCALE),
                perlinNoise(time + 1000, 0.5f * NOISE_SCALE),
                perlinNoise(time + 2000, 0.3f * NOISE_SCALE)
        );

        // 计算目标偏移量
        float targetPitch = (float) (Math.toDegrees(noise.x * 2 - 1) * currentShake * ROTATION_INTENSITY);
        // noise*2-1 is treated as radians. A noise value of 1 gives 1 rad, about 57.3 degrees, and
        // at strength 1 times 0.05 that becomes about 2.9 degrees; roll gets half of this.
        float targetYaw = (float) (Math.toDegrees(noise.y * 2 - 1) * currentShake * ROTATION_INTENSITY);
        float targetRoll = (float) (Math.toDegrees(noise.z * 2 - 1) * currentShake * ROTATION_INTENSITY * 0.5f);

        // 平滑插值
        float smoothPitch = lerp(prevPitchOffset, targetPitch, SMOOTH_FACTOR);
        // Each axis moves 15% of the way from its previous offset to its target, e.g. from 0
        // toward 2.9 gives about 0.435.
        float smoothYaw = lerp(prevYawOffset, targetYaw, SMOOTH_FACTOR);
        float smoothRoll = lerp(prevRollOffset, targetRoll, SMOOTH_FACTOR);

        event.setPitch(event.getPitch() + smoothPitch);
        event.setYaw(event.getYaw() + smoothYaw);
        event.setRoll(event.getRoll() + smoothRoll);

        // 保存当前偏移用于下一帧
        prevPitchOffset = smoothPitch;
        prevYawOffset = smoothYaw;
        prevRollOffset = smoothRoll;
    }

    // 线性插值
    private static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    private static Vector3f calculateShakeOffset() {
        // Uses only the whole tick count, unlike the angle hook. Each axis is noise in [-1, 1)
        // times currentShake*MAX_SHAKE, so at strength 0.5 the components stay within ±0.025.
        float time = Minecraft.m_91087_().f_91074_.f_19797_ * NOISE_SPEED;
        float actualIntensity = currentShake * MAX_SHAKE;
        float x = perlinNoise(time, 20.0f) * actualIntensity;
        float y = perlinNoise(time + 1000, 100.0f) * actualIntensity;
        float z = perlinNoise(time + 500, 100.0f) * actualIntensity;

        return new Vector3f(x, y, z);
    }

    // 噪声实现
    private static float perlinNoise(float x, float frequency) {
        // Blends two random values in [-1, 1) drawn fresh on each call. The fractional part f of
        // x*frequency is eased by 3f²-2f³, so f = 0.5 weighs both equally. Because new values are
        // drawn every time, the same input gives different results.
        float fx = x * frequency;
        int ix = (int) fx;
        float frac = fx - ix;

        // 使用更平滑的插值
        float grad1 = random.nextFloat() * 2 - 1;
        float grad2 = random.nextFloat() * 2 - 1;
        float u = frac * frac * (3 - 2 * frac);

        return grad1 * (1 - u) + grad2 * u;
    }

    /**
     * 触发特定位置到玩家位置的相机撞击效果
     * @param explosionPos 爆炸位置
     * @param maxDis 最大撞击距离
     */
    public static void triggerShakeScreen(Vector3f explosionPos, float maxDis) {
        Minecraft mc = Minecraft.m_91087_();
        // Does nothing when f_91074_ is null.
        if (mc.f_91074_ == null) return;

        // 计算玩家距离爆炸点的距离
        float distance = (float) Math.sqrt(
                Mth.m_14207_(explosionPos.x - (float) mc.f_91074_.m_20185_()) +
                        Mth.m_14207_(explosionPos.z - (float) mc.f_91074_.m_20189_())
        );

        // Falloff uses the distance in the x–z plane only. With maxDis 20 and distance 5, 1 - 5/20
        // gives 0.75, which is then passed through Mth.m_14036_ with 0 and 1.
        float intensity = Mth.m_14036_(1.0f - (distance / maxDis), 0.0f, 1.0f);
        // Since intensity is 1 - distance/maxDis, a shake starts only when the player is closer
        // than 0.9 × maxDis.
        if (intensity > 0.1f) { // 只有强度足够才触发震动
            // The example gives 1 + (int)(20*0.75) = 16 ticks. Decay from 0.75 falls under 0.001
            // at tick 10, so the shake ends before that limit.
            int duration = 1 + (int)(maxDis * intensity); // 根据强度调整持续时间
            shakeScreen(intensity, duration);
        }
    }
}

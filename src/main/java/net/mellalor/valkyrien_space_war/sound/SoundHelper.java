/*
 * Plays a one-shot SimpleSoundInstance at a world point on the client. It plays either at once or
 * after a delay set by the distance from cameraPos at the speed of sound, and the delayed path
 * also lowers the pitch for far sources. The public method returns when there is no f_91073_,
 * draws a seed from it and passes everything to the private overload, which does the work.
 */
package net.mellalor.valkyrien_space_war.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public class SoundHelper {
    // 声速常量 (米/秒)
    public static final double SPEED_OF_SOUND = 343.0;

    /**
     * 播放一个自定义音效（客户端专用方法）
     * @param pX 音源x坐标
     * @param pY 音源y坐标
     * @param pZ 音源z坐标
     * @param pSound 声音事件
     * @param pCategory 声音类别
     * @param pVolume 音量（影响传播距离）
     * @param pPitch 音调（摄影距离过滤）
     * @param pDistanceDelay 距离延迟
     */
    @SuppressWarnings("resource")
    public static void playCustomSound(double pX, double pY, double pZ,
                                       SoundEvent pSound, SoundSource pCategory,
                                       float pVolume, float pPitch,
                                       boolean pDistanceDelay)
    {
        if (Minecraft.m_91087_().f_91073_ == null) return;
        Minecraft mc = Minecraft.m_91087_();
        long seed = mc.f_91073_.f_46441_.m_188505_();
        playCustomSound(mc, pX, pY, pZ, pSound, pCategory, pVolume, pPitch, pDistanceDelay, seed);

    }

    private static void playCustomSound(
            Minecraft mc,
            double pX, double pY, double pZ,
            SoundEvent pSoundEvent,
            SoundSource pSource,
            float pVolume,
            float pPitch, boolean pDistanceDelay,
            long pSeed)
    {
        // Without distance delay the sound plays immediately with the pitch unchanged.
        if (!pDistanceDelay) {
            mc.m_91106_().m_120367_(new SimpleSoundInstance(
                    pSoundEvent, pSource, pVolume, pPitch,
                    RandomSource.m_216335_(pSeed),
                    pX, pY, pZ));
            return;
        }
        Vec3 cameraPos = mc.f_91063_.m_109153_().m_90583_();
        double dx = pX - cameraPos.f_82479_;
        double dy = pY - cameraPos.f_82480_;
        double dz = pZ - cameraPos.f_82481_;
        double distance = Math.sqrt(dx*dx + dy*dy + dz*dz);

        double delaySeconds = distance / SPEED_OF_SOUND;

        // Each tick is 0.05 s and the cast truncates: 343 m gives 1.0 s and 20 ticks, while any
        // distance under 17.15 m gives 0 ticks.
        int delayTicks = (int) (delaySeconds / 0.05);


        // 摄影距离过滤
        // 随着距离增加，音调降低
        double normalizedDist = Math.min(distance / 100.0, 1.0);
        // The factor halves every 40 m up to 100 m: at 50 m it is 0.5^1.25 ≈ 0.42, so pitch 1.0
        // becomes 0.5 + 0.5 × 0.42 ≈ 0.71; at 100 m or more it stays at about 0.18, giving about
        // 0.59.
        float pitchFactor = (float) Math.pow(0.5, normalizedDist * 2.5);
        float filteredPitch = 0.5f + (pPitch - 0.5f) * pitchFactor;
        // For a pPitch of at least 0.5 this bounds the result to the range from 0.5 to pPitch, so
        // distance only lowers the pitch toward 0.5.
        filteredPitch = Mth.m_14036_(filteredPitch, 0.5f, pPitch);

        SimpleSoundInstance soundInstance = new SimpleSoundInstance(
                pSoundEvent,
                pSource,
                pVolume,
                filteredPitch,
                RandomSource.m_216335_(pSeed),
                pX, pY, pZ
        );
        mc.m_91106_().m_120369_(soundInstance, delayTicks);


    }

}

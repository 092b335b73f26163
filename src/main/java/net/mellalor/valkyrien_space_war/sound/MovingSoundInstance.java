/*
 * Represents one looping, positioned block sound whose position, volume and pitch are mutable
 * fields read back by the overridden getters, so LoopSoundController can change them while the
 * sound runs. The constructor fixes the event and copies the start position into the inherited
 * f_119575_, f_119576_ and f_119577_ coordinates, and updatePosition rewrites those same three
 * fields. The per-tick m_7788_ call changes nothing, and stop sets the flag that m_7801_ returns.
 */
package net.mellalor.valkyrien_space_war.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * 移动的循环音效实例
 * 用于实现会移动位置的持续音效
 */
public class MovingSoundInstance extends AbstractSoundInstance implements TickableSoundInstance {
    /**
     * Kept here so m_5891_, m_7904_ and m_6775_ can resolve the event's ResourceLocation through
     * m_11660_.
     */
    protected SoundEvent sound;
    protected float volume;
    protected float pitch;
    protected Vec3 position;
    protected boolean stopped;
    private final boolean isDelay;
    private final RandomSource random;

    private float filteredPitch;



    public MovingSoundInstance(SoundEvent sound, float volume, float pitch, boolean isDelay, Vec3 startPos) {
        super(sound, SoundSource.BLOCKS, SoundInstance.m_235150_());
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
        this.isDelay = isDelay;
        this.position = startPos;
        // The inherited coordinates are seeded at once, so the sound has a position before the
        // first updatePosition call.
        this.f_119575_ = startPos.m_7096_();
        this.f_119576_ = startPos.m_7098_();
        this.f_119577_ = startPos.m_7094_();
        this.random = RandomSource.m_216327_();
        this.stopped = false;
    }

    /**
     * 更新声音位置
     * @param newPos 新的位置
     */
    public void updatePosition(Vec3 newPos) {
        // The Vec3 and the three inherited coordinates are written together so they stay in step.
        this.position= newPos;
        this.f_119575_ = position.m_7096_();
        this.f_119576_ = position.m_7098_();
        this.f_119577_ = position.m_7094_();
    }

    @Override
    public void m_7788_() {
        // 位置只由 updatePosition 设置，每 tick 不做处理
    }

    @Override
    public boolean m_7801_() {
        return stopped;
    }

    /**
     * 停止音效
     */
    public void stop() {
        this.stopped = true;
    }

    @Override
    public Sound m_5891_() {
        // Looks the event up by its location; if the manager has no entry, the fallback
        // SoundManager.f_120344_ is returned, otherwise one variant is picked with this instance's
        // own random source.
        WeighedSoundEvents weighedSoundEvents = Minecraft.m_91087_().m_91106_().m_120384_(this.sound.m_11660_());
        if (weighedSoundEvents == null) {
            return SoundManager.f_120344_;
        } else {
            return weighedSoundEvents.m_213718_(this.random);
        }
    }



    @Override
    public SoundSource m_8070_() {
        return SoundSource.BLOCKS;
    }

    @Override
    public boolean m_7775_() {
        return true;
    }

    @Override
    public int m_7766_() {
        return 0;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Volume and pitch are read from the fields on each call, so values set through setVolume and
     * setPitch are what later calls return.
     */
    @Override
    public float m_7769_() {
        return this.volume;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    @Override
    public float m_7783_() {
        return this.pitch;
    }

    @Override
    public ResourceLocation m_7904_() {
        return this.sound.m_11660_();
    }

    @Override
    @Nullable
    public WeighedSoundEvents m_6775_(SoundManager pManager) {
        return pManager.m_120384_(this.sound.m_11660_());
    }

    @Override
    public boolean m_7796_() {
        return false;
    }

    @Override
    public Attenuation m_7438_() {
        return Attenuation.LINEAR;
    }

}

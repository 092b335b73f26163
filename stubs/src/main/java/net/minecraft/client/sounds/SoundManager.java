// Stand-in for Minecraft: SoundManager, the sound events known to the client and the sounds playing
// now or waiting out a delay. Nothing is heard: a sound plays until stopped or, if it ticks, until it
// reports stopped; a sound that neither loops nor ticks ends after one tick.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    public static final Sound f_120344_ = new Sound(new ResourceLocation("minecraft", "empty"), 1.0F, 1.0F, 1);

    private final Map<ResourceLocation, WeighedSoundEvents> registry = new HashMap<>();
    private final List<SoundInstance> playing = new ArrayList<>();
    private final Map<SoundInstance, Integer> delayed = new LinkedHashMap<>();
    private int tickCount;

    public void register(WeighedSoundEvents events) {
        registry.put(events.location(), events);
    }

    public WeighedSoundEvents m_120384_(ResourceLocation location) {
        return registry.get(location);
    }

    // An instance whose event is unknown, or whose picked sound is the empty one, is not played.
    public void m_120367_(SoundInstance sound) {
        WeighedSoundEvents events = sound.m_6775_(this);
        if (events == null || sound.m_5891_() == f_120344_ || playing.contains(sound)) {
            return;
        }
        playing.add(sound);
    }

    public void m_120369_(SoundInstance sound, int delayTicks) {
        delayed.put(sound, tickCount + delayTicks);
    }

    public void m_120399_(SoundInstance sound) {
        playing.remove(sound);
        delayed.remove(sound);
    }

    public boolean m_120403_(SoundInstance sound) {
        return playing.contains(sound) || delayed.containsKey(sound);
    }

    public List<SoundInstance> playing() {
        return List.copyOf(playing);
    }

    public void m_120389_(boolean paused) {
        if (paused) {
            return;
        }
        ++tickCount;
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    playing.remove(sound);
                }
            } else if (!sound.m_7775_()) {
                playing.remove(sound);
            }
        }
        List<SoundInstance> due = new ArrayList<>();
        delayed.forEach((sound, tick) -> {
            if (tick <= tickCount) {
                due.add(sound);
            }
        });
        for (SoundInstance sound : due) {
            delayed.remove(sound);
            m_120367_(sound);
        }
    }
}

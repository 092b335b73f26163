// Stand-in for Minecraft: WeighedSoundEvents, the sounds of one sound event, picked by weight.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class WeighedSoundEvents {
    private final ResourceLocation location;
    private final List<Sound> list = new ArrayList<>();

    public WeighedSoundEvents(ResourceLocation location) {
        this.location = location;
    }

    public void m_120451_(Sound sound) {
        list.add(sound);
    }

    public int m_7789_() {
        int total = 0;
        for (Sound sound : list) {
            total += sound.m_7789_();
        }
        return total;
    }

    // With no sounds (or no weight) there is nothing to play: the empty sound.
    public Sound m_213718_(RandomSource random) {
        int total = m_7789_();
        if (list.isEmpty() || total == 0) {
            return SoundManager.f_120344_;
        }
        int pick = random.m_188503_(total);
        for (Sound sound : list) {
            pick -= sound.m_7789_();
            if (pick < 0) {
                return sound;
            }
        }
        return SoundManager.f_120344_;
    }

    public ResourceLocation location() {
        return location;
    }
}

// Stand-in for Minecraft: Sound, one sound file a sound event can play, with its volume, pitch and weight.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class Sound {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;
    private final int weight;

    public Sound(ResourceLocation location, float volume, float pitch, int weight) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
    }

    public float m_119791_() {
        return volume;
    }

    public float m_119792_() {
        return pitch;
    }

    public int m_7789_() {
        return weight;
    }
}

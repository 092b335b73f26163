// Stand-in for Minecraft: SoundSource (sound category).
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}

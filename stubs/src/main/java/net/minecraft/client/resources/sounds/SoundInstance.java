// Stand-in for Minecraft: SoundInstance.
package net.minecraft.client.resources.sounds;

public interface SoundInstance {
}

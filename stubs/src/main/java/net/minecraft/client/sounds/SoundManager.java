// Stand-in for Minecraft: SoundManager.
package net.minecraft.client.sounds;

public class SoundManager {
}

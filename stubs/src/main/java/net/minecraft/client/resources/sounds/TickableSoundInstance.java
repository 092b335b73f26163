// Stand-in for Minecraft: TickableSoundInstance.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance {
}

// Stand-in for Minecraft: AbstractSoundInstance.
package net.minecraft.client.resources.sounds;

public class AbstractSoundInstance {
}

// Stand-in for Minecraft: Sound.
package net.minecraft.client.resources.sounds;

public class Sound {
}

// Stand-in for Minecraft: WeighedSoundEvents.
package net.minecraft.client.sounds;

public class WeighedSoundEvents {
}

// Stand-in for Minecraft: KeyframeAnimations.
package net.minecraft.client.animation;

public class KeyframeAnimations {
}

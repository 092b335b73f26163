// Stand-in for Minecraft: AnimationChannel.
package net.minecraft.client.animation;

public class AnimationChannel {
}

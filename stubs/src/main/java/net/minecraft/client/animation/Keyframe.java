// Stand-in for Minecraft: Keyframe.
package net.minecraft.client.animation;

public class Keyframe {
}

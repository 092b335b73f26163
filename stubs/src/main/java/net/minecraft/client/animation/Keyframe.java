// Stand-in for Minecraft: Keyframe, a target vector at a time (seconds) with the way to reach it.
package net.minecraft.client.animation;

import org.joml.Vector3f;

public record Keyframe(float timestamp, Vector3f target, AnimationChannel.Interpolation interpolation) {
}

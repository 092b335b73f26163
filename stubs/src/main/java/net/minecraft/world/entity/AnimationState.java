// Stand-in for Minecraft: AnimationState.
package net.minecraft.world.entity;

public class AnimationState {
}

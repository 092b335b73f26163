// Stand-in for Minecraft: AnimationDefinition.
package net.minecraft.client.animation;

public class AnimationDefinition {
}

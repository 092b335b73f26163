// Stand-in for Minecraft: FloatGoal.
package net.minecraft.world.entity.ai.goal;

public class FloatGoal {
}

// Stand-in for Minecraft: LevelLightEngine.
package net.minecraft.world.level.lighting;

public class LevelLightEngine {
}

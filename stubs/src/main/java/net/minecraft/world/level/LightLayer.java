// Stand-in for Minecraft: LightLayer.
package net.minecraft.world.level;

public enum LightLayer {
}

// Stand-in for Minecraft: LightLayer, sky light or block light.
package net.minecraft.world.level;

public enum LightLayer {
    SKY, BLOCK
}

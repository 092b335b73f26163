// Stand-in for Minecraft: PoiType.
package net.minecraft.world.entity.ai.village.poi;

public class PoiType {
}

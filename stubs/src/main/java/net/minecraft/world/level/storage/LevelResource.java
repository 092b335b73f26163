// Stand-in for Minecraft: LevelResource.
package net.minecraft.world.level.storage;

public class LevelResource {
}

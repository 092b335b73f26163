// Stand-in for Minecraft: LevelStorageSource.
package net.minecraft.world.level.storage;

public class LevelStorageSource {
}

/*
 * Declares one accessor that hands out a server's level storage access handle.
 */
package net.mellalor.valkyrien_space_war.mixinducks;

import net.minecraft.world.level.storage.LevelStorageSource;

public interface IMinecraftServerDuck {
    LevelStorageSource.LevelStorageAccess getStorageSource();
}

// Stand-in for Minecraft: SavedData.
package net.minecraft.world.level.saveddata;

public class SavedData {
}

// Stand-in for Minecraft: RecipeManager, the level's recipes (none are loaded from data here).
package net.minecraft.world.item.crafting;

public class RecipeManager {
}

// Stand-in for Minecraft: RecipeType.
package net.minecraft.world.item.crafting;

public interface RecipeType {
}

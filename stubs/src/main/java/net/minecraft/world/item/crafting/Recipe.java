// Stand-in for Minecraft: Recipe.
package net.minecraft.world.item.crafting;

public interface Recipe {
}

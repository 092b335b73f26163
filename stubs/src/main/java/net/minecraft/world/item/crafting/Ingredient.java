// Stand-in for Minecraft: Ingredient.
package net.minecraft.world.item.crafting;

public class Ingredient {
}

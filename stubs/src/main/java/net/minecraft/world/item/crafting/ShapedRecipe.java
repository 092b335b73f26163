// Stand-in for Minecraft: ShapedRecipe.
package net.minecraft.world.item.crafting;

public class ShapedRecipe {
}

// Stand-in for JEI: IRecipeSlotBuilder.
package mezz.jei.api.gui.builder;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public interface IRecipeSlotBuilder {
    /**
     * JEI's slot builder declares many more methods, such as setBackground and addTooltipCallback;
     * only these two are here.
     */
    IRecipeSlotBuilder addIngredients(Ingredient ingredient);

    IRecipeSlotBuilder addItemStack(ItemStack itemStack);
}

/*
 * Shows test machine recipes in JEI on a background cut from the machine's GUI texture, with the
 * machine block as the icon. The category's size comes from that background, and setRecipe places
 * two input slots and one output slot in coordinates relative to it.
 */
package net.mellalor.valkyrien_space_war.compat.jei.category;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.mellalor.valkyrien_space_war.block.ModBlocks;
import net.mellalor.valkyrien_space_war.recipe.MyTestMachineRecipe;

import org.jetbrains.annotations.Nullable;

public class MyTestMachineCategory implements IRecipeCategory<MyTestMachineRecipe> {

    public static final ResourceLocation UID = new ResourceLocation("valkyrien_space_war","my_test_machine");
    public static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war","textures/gui/my_test_machine_gui.png");
    /**
     * Pairs UID with the recipe class; JEITestModPlugin registers its recipes under this same
     * constant.
     */
    public static final RecipeType<MyTestMachineRecipe> MY_TEST_MACHINE_TYPE = new RecipeType<>(UID, MyTestMachineRecipe.class);

    private final IDrawable background;
    private final IDrawable icon;

    public MyTestMachineCategory(IGuiHelper helper) {
        // Cuts a 105 by 70 region starting at x 30, y 5 of the texture; getWidth and getHeight
        // report that size, so slot coordinates must stay inside it.
        background = helper.createDrawable(TEXTURE, 30, 5, 105, 70);
        icon = helper.createDrawableIngredient(
                VanillaTypes.ITEM_STACK, new ItemStack(ModBlocks.MY_TEST_MACHINE.get()));
    }

    @Override
    public RecipeType<MyTestMachineRecipe> getRecipeType() {
        return MY_TEST_MACHINE_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.m_237115_("block.valkyrien_space_war.my_test_machine");
    }

    @Override
    public int getWidth() {
        return background.getWidth();
    }

    @Override
    public int getHeight() {
        return background.getHeight();
    }

    @Override
    public void draw(MyTestMachineRecipe recipe,
                     IRecipeSlotsView recipeSlotsView,
                     GuiGraphics guiGraphics,
                     double mouseX, double mouseY) {
        // Only the background is drawn here; JEI renders the slot contents on top.
        background.draw(guiGraphics, 0,0);
    }

    @Nullable
    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder,
                          MyTestMachineRecipe recipe,
                          IFocusGroup focuses) {
        // The first two entries of the list the recipe returns fill the upper and lower input
        // slots, so each recipe needs at least two entries.
        builder.addSlot(RecipeIngredientRole.INPUT, 15,13)
                .addIngredients(recipe.m_7527_().get(0));
        builder.addSlot(RecipeIngredientRole.INPUT, 15,46)
                .addIngredients(recipe.m_7527_().get(1));
        // The output slot shows the stack the recipe returns for a null argument.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 80,30)
                .addItemStack(recipe.m_8043_(null));
    }
}

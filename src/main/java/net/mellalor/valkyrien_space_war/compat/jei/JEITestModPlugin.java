/*
 * Registers the test machine's JEI category and supplies it with recipes of the
 * MyTestMachineRecipe type, looked up through the running Minecraft client when JEI calls
 * registerRecipes.
 */
package net.mellalor.valkyrien_space_war.compat.jei;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.mellalor.valkyrien_space_war.compat.jei.category.MyTestMachineCategory;
import net.mellalor.valkyrien_space_war.recipe.MyTestMachineRecipe;

@JeiPlugin
public class JEITestModPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        // JEI identifies this plugin by this namespaced id.
        return new ResourceLocation("valkyrien_space_war", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new MyTestMachineCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Recipes are filed under the category's own RecipeType constant, which is how JEI pairs
        // them with the category registered above.
        registration.addRecipes(MyTestMachineCategory.MY_TEST_MACHINE_TYPE, Minecraft.m_91087_().f_91073_.m_7465_().m_44013_(MyTestMachineRecipe.Type.INSTANCE));
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {

    }
}

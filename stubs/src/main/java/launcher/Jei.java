// Stand-in host launcher: JEI's part, as far as the mod's plugin needs it. At client setup it builds
// the @JeiPlugin classes; when the player joins the world it lets them register their categories,
// recipes and GUI handlers, and lays out each recipe in its category as JEI's recipe page would.
package launcher;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import launcher.mixin.LauncherMixins;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public class Jei implements IRecipeCategoryRegistration, IRecipeRegistration, IGuiHandlerRegistration, IJeiHelpers, IGuiHelper {
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();

    /** Builds every class of the entries marked as a JEI plugin. */
    public static Jei find(List<String> entries) throws ReflectiveOperationException {
        Jei jei = new Jei();
        for (String entry : entries) {
            if (!entry.endsWith(".class") || entry.contains("module-info")) continue;
            String name = entry.substring(0, entry.length() - 6).replace('/', '.');
            if (LauncherMixins.isMixinClass(name)) continue;
            Class<?> type = Class.forName(name, false, Jei.class.getClassLoader());
            if (type.isAnnotationPresent(JeiPlugin.class)) jei.plugins.add((IModPlugin) type.getConstructor().newInstance());
        }
        return jei;
    }

    /** The player joined a world: every plugin registers, as JEI starts then. */
    public void join() {
        categories.clear();
        recipes.clear();
        plugins.forEach(p -> p.registerCategories(this));
        plugins.forEach(p -> p.registerRecipes(this));
        plugins.forEach(p -> p.registerGuiHandlers(this));
    }

    /** Each category with its size and icon, then each of its recipes laid out in slots. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<String> show() {
        List<String> lines = new ArrayList<>();
        for (IRecipeCategory category : categories) {
            RecipeType<?> type = category.getRecipeType();
            List<Object> list = recipes.getOrDefault(type, List.of());
            lines.add("category " + type.getUid() + " \"" + category.getTitle().getString() + "\" " + category.getWidth() + "x"
                    + category.getHeight() + ", icon " + category.getIcon() + ", " + list.size() + " recipe(s)");
            for (Object recipe : list) {
                List<String> slots = new ArrayList<>();
                category.setRecipe((role, x, y) -> slot(slots, role, x, y), recipe, new IFocusGroup() {
                });
                category.draw(recipe, null, new GuiGraphics(new net.minecraft.client.renderer.MultiBufferSource.BufferSource()), 0, 0);
                lines.add("  recipe " + recipe.getClass().getSimpleName() + ": " + String.join(", ", slots));
            }
        }
        return lines;
    }

    private static IRecipeSlotBuilder slot(List<String> slots, RecipeIngredientRole role, int x, int y) {
        int index = slots.size();
        slots.add(role + " at " + x + "," + y);
        return new IRecipeSlotBuilder() {
            public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
                slots.set(index, slots.get(index) + " " + ingredient);
                return this;
            }

            public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                slots.set(index, slots.get(index) + " " + stack.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(stack.m_41720_()));
                return this;
            }
        };
    }

    // ---- what the plugins are handed ----

    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        categories.addAll(List.of(recipeCategories));
    }

    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    public IGuiHelper getGuiHelper() {
        return this;
    }

    public <T> void addRecipes(RecipeType<T> recipeType, List<T> list) {
        recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(list);
    }

    /** A part of a texture; nothing is drawn here. */
    public IDrawable createDrawable(ResourceLocation texture, int u, int v, int width, int height) {
        return drawable(width, height, texture + " at " + u + "," + v);
    }

    public <V> IDrawable createDrawableIngredient(IIngredientType<V> type, V ingredient) {
        // JEI draws the ingredient itself; here only the item's registry name or the ingredient's
        // text is kept, for show's icon text.
        String name = ingredient instanceof ItemStack stack ? String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())) : String.valueOf(ingredient);
        return drawable(16, 16, name);
    }

    private static IDrawable drawable(int width, int height, String name) {
        return new IDrawable() {
            public int getWidth() {
                return width;
            }

            public int getHeight() {
                return height;
            }

            public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            }

            public String toString() {
                return name;
            }
        };
    }
}

// Stand-in for JEI: IRecipeCategory.
package mezz.jei.api.recipe.category;

public interface IRecipeCategory {
}

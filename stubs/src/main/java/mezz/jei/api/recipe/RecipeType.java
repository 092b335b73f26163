// Stand-in for JEI: RecipeType.
package mezz.jei.api.recipe;

public interface RecipeType {
}

// Stand-in for JEI: IIngredientType (a kind of ingredient, e.g. item stacks).
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}

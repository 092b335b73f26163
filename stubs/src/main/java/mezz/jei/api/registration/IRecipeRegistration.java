// Stand-in for JEI: IRecipeRegistration.
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}

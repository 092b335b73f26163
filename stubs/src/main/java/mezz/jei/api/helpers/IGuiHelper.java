// Stand-in for JEI: IGuiHelper.
package mezz.jei.api.helpers;

public interface IGuiHelper {
}

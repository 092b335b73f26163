// Stand-in for JEI: IDrawable.
package mezz.jei.api.gui.drawable;

public interface IDrawable {
}

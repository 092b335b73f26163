// Stand-in for JEI: IDrawable.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    int getWidth();

    int getHeight();

    /**
     * JEI also gives a default draw(GuiGraphics) that draws at offset 0, 0; that overload is
     * absent here.
     */
    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset);
}

/*
 * Image widget that acts as a clickable surface and reports where inside itself it was clicked, as
 * fractions of its width and height. Dragging runs the click path again, so the callback fires for
 * every drag event.
 */
package net.mellalor.valkyrien_space_war.screen.ui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageWidget;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

public class ImageButton extends ImageWidget {
    protected final OnPress onPress;

    public ImageButton(int pWidth, int pHeight, ResourceLocation pImageLocation, OnPress pOnPress) {
        super(pWidth, pHeight, pImageLocation);
        this.onPress = pOnPress;
    }

    public ImageButton(int pX, int pY, int pWidth, int pHeight, ResourceLocation pImageLocation, OnPress onPress) {
        super(pX, pY, pWidth, pHeight, pImageLocation);
        this.onPress = onPress;
    }

    @Override
    public void m_5716_(double pMouseX, double pMouseY) {
        super.m_5716_(pMouseX, pMouseY);
        // Example: width 50 and a click 25 pixels from the left edge give vx 0.5; during a drag
        // the pointer can leave the widget, giving values below 0 or above 1.
        double vx = (pMouseX - this.m_252754_()) / (double)this.m_5711_();
        double vy = (pMouseY - this.m_252907_()) / (double)this.m_93694_();
        this.onPress.onPress(this, vx, vy);
    }

    protected void m_7212_(double pMouseX, double pMouseY, double pDragX, double pDragY) {
        this.m_5716_(pMouseX, pMouseY);
    }
    @Override
    protected void m_280372_(GuiGraphics pGuiGraphics, Font pFont, int pWidth, int pColor) {
        super.m_280372_(pGuiGraphics, pFont, pWidth, pColor);
    }

    @OnlyIn(Dist.CLIENT)
    public interface OnPress {
        void onPress(ImageButton pButton, double vx, double vy);
    }
}

// Stand-in for Minecraft: AbstractButton, a widget pressed by a click or by Enter/Space while focused.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    @Override
    protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Only the message is drawn; Minecraft first draws the button's background texture.
        this.m_280139_(guiGraphics, net.minecraft.client.Minecraft.m_91087_().f_91062_, this.getFGColor() | 0xFF000000);
    }

    public void m_280139_(GuiGraphics guiGraphics, Font font, int color) {
        this.m_280372_(guiGraphics, font, 2, color);
    }

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        this.m_5691_();
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (this.f_93623_ && this.f_93624_ && (keyCode == 257 || keyCode == 32 || keyCode == 335)) {
            this.m_7435_(null);
            this.m_5691_();
            return true;
        }
        return false;
    }
}

/*
 * Button that draws a stretched texture tinted by an RGB color set through setColor, then its
 * label, and sends presses to its own ClearButton.OnPress callback instead of the action given to
 * the superclass. An optional OnRender hook runs at the start of each draw, before anything is
 * drawn, so a caller can update the color or state for that frame.
 */
package net.mellalor.valkyrien_space_war.screen.ui;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class ClearButton extends Button {
    private float colorR = 1.0F, colorG = 1.0F, colorB = 1.0F; // 默认白色

    protected final ClearButton.OnPress onClearButtonPress;
    protected OnRender onClearButtonRender;
    private static final ResourceLocation WIDGETS_BUTTON = new ResourceLocation("valkyrien_space_war", "textures/gui/widgets_button.png");

    public ClearButton(int pX, int pY, int pWidth, int pHeight, Component pMessage, OnPress pOnPress) {
        // The superclass gets a no-op press action; m_5691_ is overridden below to call
        // onClearButtonPress instead.
        super(pX, pY, pWidth, pHeight, pMessage, button -> {
        }, Button.f_252438_);
        this.onClearButtonPress = pOnPress;
    }

    public void setColor(float r, float g, float b) {
        colorR = r;
        colorG = g;
        colorB = b;
    }

    @Override
    public void m_5691_() {
        this.onClearButtonPress.onPress(this);
    }

    public void setOnRender(OnRender onClearButtonRender) {
        this.onClearButtonRender = onClearButtonRender;
    }

    protected void m_87963_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        if (this.onClearButtonRender != null) {
            this.onClearButtonRender.onRender(this);
        }

        Minecraft minecraft = Minecraft.m_91087_();
        pGuiGraphics.m_280246_(this.colorR, this.colorG, this.colorB, this.f_93625_); // 应用颜色
        RenderSystem.enableBlend();
        RenderSystem.enableDepthTest();

        pGuiGraphics.m_280027_(WIDGETS_BUTTON, this.m_252754_(), this.m_252907_(), this.m_5711_(),
                this.m_93694_(), 20, 4, 200, 20,
                0, this.m_274533_());

        // The reset to 1.0 comes after the texture draw and before the label, so the tint does not
        // carry into the text or into later drawing.
        pGuiGraphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F); // 恢复默认颜色

        int i = this.getFGColor();
        // Example: with f_93625_ at 1.0 the scaled value is 255, which becomes 0xFF000000 and is
        // ORed over the foreground color.
        this.m_280139_(pGuiGraphics, minecraft.f_91062_, i | Mth.m_14167_(this.f_93625_ * 255.0F) << 24);
    }

    /**
     * Returns 0 when f_93623_ is false, 40 when m_198029_ returns true, and 20 otherwise; the
     * result is the final argument of the texture draw above.
     */
    private int m_274533_() {
        int i = 1;
        if (!this.f_93623_) {
            i = 0;
        } else if (this.m_198029_()) {
            i = 2;
        }
        return i * 20;
    }

    public interface OnPress {
        void onPress(ClearButton clearButton);
    }

    public interface OnRender {
        void onRender(ClearButton clearButton);
    }
}

/*
 * Client screen for FlightControlMenu that draws one texture as a centred background behind the
 * menu's contents. The centred origin is computed in m_7856_ and stored in x and y. Each
 * background draw reuses that origin until m_7856_ runs again.
 */
package net.mellalor.valkyrien_space_war.block.flight_control.base;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class FlightControlScreen extends AbstractContainerScreen<FlightControlMenu> {
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("valkyrien_space_war", "textures/gui/flight_control_gui.png");

    private int x;
    private int y;

    public FlightControlScreen(FlightControlMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The origin is the difference of the two widths, halved. For example, a 176-wide panel in
        // a 400-wide area gives (400 - 176) / 2 = 112. Integer division drops the half when the
        // difference is odd.
        this.x = (f_96543_ - this.f_97726_) / 2;
        this.y = (f_96544_ - this.f_97727_) / 2;
    }

    @Override
    protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // The shader, a full white colour and the texture are set before the blit, so the
        // background is drawn untinted.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        RenderSystem.setShaderTexture(0, TEXTURE);
        pGuiGraphics.m_280218_(TEXTURE, this.x, this.y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Order matters here, because each later call draws over the earlier ones: m_280273_
        // first, then the superclass, then m_280072_ on top.
        this.m_280273_(pGuiGraphics);
        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.m_280072_(pGuiGraphics,pMouseX,pMouseY);
    }
}

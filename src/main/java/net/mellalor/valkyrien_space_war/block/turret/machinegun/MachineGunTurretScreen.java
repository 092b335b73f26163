/*
 * Shows the machine-gun turret's menu as a single 188-pixel-tall background image centred in the
 * window, on top of the shared turret screen behaviour.
 */
package net.mellalor.valkyrien_space_war.block.turret.machinegun;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.mellalor.valkyrien_space_war.block.turret.base.menu.AbstractTurretScreen;
import net.mellalor.valkyrien_space_war.block.turret.base.menu.TurretMenu;

public class MachineGunTurretScreen extends AbstractTurretScreen {
    private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/turret/machine_gun_turret_gui.png");

    public MachineGunTurretScreen(TurretMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        // Must be set before init runs, because the centring there reads this height.
        this.f_97727_ = 188; // 设置GUI高度
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // 更新左上角坐标
        this.x = (this.f_96543_ - this.f_97726_) / 2;
        this.y = (this.f_96544_ - this.f_97727_) / 2;
    }

    @Override
    protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // 绘制背景
        RenderSystem.setShader(GameRenderer::m_172817_);
        // Resets the tint to opaque white so that a colour left by earlier drawing does not tint
        // the background.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        // Copies the image-sized region from the texture's top-left corner to the centred
        // position.
        pGuiGraphics.m_280218_(TEXTURE, this.x, this.y, 0, 0, this.f_97726_, this.f_97727_);
    }
}

/*
 * Shows the energy shield GUI: an energy bar, a voltage and energy readout, an auto-range toggle
 * and a range field. Nothing is changed locally. Both controls send packets to the server, and
 * every frame re-reads the block entity, so the widgets follow whatever state comes back.
 * Initialisation lays the widgets out around the centred panel origin, the label pass refreshes
 * the bar width, button text and field state, and the main render orders background, contents and
 * tooltips.
 */
package net.mellalor.valkyrien_space_war.block.energy_shield;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.mellalor.valkyrien_space_war.compat.gregtech.GTValuesDup;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.shield.SetEnergyShieldAutoRangePacket;
import net.mellalor.valkyrien_space_war.network.shield.SetEnergyShieldRangePacket;

public class EnergyShieldScreen extends AbstractContainerScreen<EnergyShieldMenu> {
  private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/energy_shield_gui.png");
  private static final ResourceLocation ENERGY_GRADIENT = new ResourceLocation("valkyrien_space_war", "textures/gui/turret/energy_gradient.png");
  private static final String RANGE_LABEL = "" + ChatFormatting.DARK_GRAY + ChatFormatting.BOLD + Component.m_237115_("gui.valkyrien_space_war.shield_range").getString();
  private Button autoRange;
  private EditBox range;
  /**
   * Field initialisers run after the superclass constructor has stored the menu, so the menu's
   * block entity can be read and cast here.
   */
  private AbstractEnergyShieldBE be = (AbstractEnergyShieldBE) this.f_97732_.be;
  private ImageWidget energyGradient;
  private int x, y;


  public EnergyShieldScreen(EnergyShieldMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
    super(pMenu, pPlayerInventory, pTitle);
  }

  @Override
  protected void m_7856_() {
    super.m_7856_();
    // These centre the panel in the window; every widget position below is offset from this
    // origin.
    x = (f_96543_ - f_97726_) / 2;
    y = (f_96544_ - f_97727_) / 2;

    this.energyGradient = new ImageWidget(x + 76, y + 11, 92, 7, ENERGY_GRADIENT);
    // The button requests the opposite of the current auto-range flag. Its "A"/"N" text only
    // changes once the block entity reports the new state.
    autoRange = Button.m_253074_(Component.m_237113_("A"),
            btn -> ModNetworkHandler.sendToServer(new SetEnergyShieldAutoRangePacket(this.be.m_58899_(), !this.be.isAutoRange())))
        .m_252794_(x + 118, y + 39)
        .m_253046_(10, 10)
        .m_257505_(Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.auto_shield_range").m_130940_(ChatFormatting.GREEN)))
        .m_253136_();

    range = new EditBox(this.f_96547_, x + 133, y + 39, 36, 10, Component.m_237113_("range"));
    // This seeds the field with one decimal, e.g. 12.5 shows as "12.5".
    range.m_94144_(String.format("%.1f", this.be.getRange()));
    range.m_94151_(value -> {
      float newRange = ModGuiUtil.parseFloat(value);
      // The responder fires on every edit. Values of 1 or less and an unchanged range send
      // nothing, so typing "15" sends one packet at "15", not at "1".
      if (newRange > 1 && newRange != this.be.getRange())
        ModNetworkHandler.sendToServer(new SetEnergyShieldRangePacket(this.be.m_58899_(), newRange));
    });

    m_142416_(this.energyGradient);
    m_142416_(this.autoRange);
    m_142416_(this.range);
  }

  @Override
  protected void m_280003_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
    long energyStored = this.be.getEnergyStored();
    long energyCapacity = this.be.getEnergyCapacity();
    // The ratio scales the 92-pixel gradient. For example, 250000 of 1000000 EU gives 0.25, which
    // is 23 pixels wide.
    float energyRatio = (float) energyStored / energyCapacity;

    energyGradient.m_93674_((int) (energyRatio * 92));
    this.autoRange.m_93666_(Component.m_237113_(this.be.isAutoRange() ? "A" : "N"));
    // The range field is editable only while auto range is off, since the server picks the range
    // otherwise.
    this.range.m_94186_(!this.be.isAutoRange());

    // The voltage tier name is looked up by the block entity's voltage level, then the formatted
    // stored and capacity values follow.
    String energyText = GTValuesDup.VNF[this.be.getVoltageLevel()] + ChatFormatting.DARK_GRAY + String.format(" %s / %s EU", ModGuiUtil.formatEnergyValue(energyStored), ModGuiUtil.formatEnergyValue(energyCapacity));
    // 渲染能量
    pGuiGraphics.m_280056_(this.f_96547_, energyText, 76, 24, 16777215, false);
    // Label coordinates are relative to the panel, not the screen, unlike the widget positions set
    // in initialisation.
    pGuiGraphics.m_280056_(this.f_96547_, RANGE_LABEL, 76, 39, 16777215, false);
  }

  @Override
  protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
    RenderSystem.setShader(GameRenderer::m_172817_);
    RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    RenderSystem.setShaderTexture(0, TEXTURE);
    pGuiGraphics.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, f_97727_);
  }

  @Override
  public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
    // The background is dimmed first and tooltips are drawn last, so they appear above the panel
    // and widgets.
    m_280273_(pGuiGraphics);
    super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
    m_280072_(pGuiGraphics, pMouseX, pMouseY);
  }
}

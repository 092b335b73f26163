/*
 * Client screen for an energy turret that adds controls for projectile color, fire rate, gun level
 * and compression ratio and lists the stats that follow from them. Each control sends a
 * SyncEnergyTurretDataPacket carrying the turret position and also calls the matching setter on
 * the local block entity. The label pass reads values back from that block entity on every frame,
 * drawn at 0.75 scale.
 */
package net.mellalor.valkyrien_space_war.block.turret.energy;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.mellalor.valkyrien_space_war.block.turret.base.menu.AbstractTurretScreen;
import net.mellalor.valkyrien_space_war.block.turret.base.menu.TurretMenu;
import net.mellalor.valkyrien_space_war.compat.gregtech.GTValuesDup;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.turret.SyncEnergyTurretDataPacket;
import net.mellalor.valkyrien_space_war.screen.ui.FloatSlider;
import net.mellalor.valkyrien_space_war.screen.ui.IntegerSlider;

public class EnergyTurretScreen extends AbstractTurretScreen {

    private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/turret/energy_turret_gui.png");

    private EditBox color;
    private BasicEnergyTurretBE eBe;
    public EnergyTurretScreen(TurretMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // The cast follows super.m_7856_(); a block entity of another type would throw
        // ClassCastException here.
        eBe = (BasicEnergyTurretBE) be;
        color = new EditBox(f_96547_, x + 85, y + 88, 75, 8, Component.m_237113_("color"));
        // The box starts with the current color turned into text by ModGuiUtil.intToHexString.
        color.m_94144_(ModGuiUtil.intToHexString(eBe.color));
        color.m_94151_(s -> {
            int color = ModGuiUtil.convertToColorInt(s);
            // The packet carries -1 in the fire rate, gun level and compression slots and the
            // parsed color in the last one.
            ModNetworkHandler.sendToServer(new SyncEnergyTurretDataPacket(be.m_58899_(), -1, -1, -1, color));
            ((BasicEnergyTurretBE) be).setProjectileColor(color);
        });
        final IntegerSlider fireRate = new IntegerSlider(x + 84, y + 110, 84, 8, Component.m_237113_(""), eBe.getFireRate(),
                BasicEnergyTurretBE.MIN_FIRE_TICKS, BasicEnergyTurretBE.MAX_FIRE_TICKS,
                i -> {
                    // fr holds the color parsed from the text box, not a fire rate; the new rate i
                    // goes in the second slot.
                    int fr = ModGuiUtil.convertToColorInt(color.m_94155_());
                    ModNetworkHandler.sendToServer(new SyncEnergyTurretDataPacket(be.m_58899_(), i, -1, -1, fr));
                    be.setFireRate(i.byteValue());
                });
        // The bounds 4 to voltageLevel+1 match what setGunLevel accepts, so voltage level 5 allows
        // 4, 5 and 6.
        final IntegerSlider gunLevelSlider = new IntegerSlider(x + 10, y + 152, 158, 8, Component.m_237113_(""), eBe.getGunLevel(),
                4, eBe.getVoltageLevel() + 1,
                gunLevel -> {
                    ModNetworkHandler.sendToServer(new SyncEnergyTurretDataPacket(be.m_58899_(), -1, gunLevel, -1, ModGuiUtil.convertToColorInt(color.m_94155_())));
                    ((BasicEnergyTurretBE) be).setGunLevel(gunLevel.byteValue());
                });
        // The 0 to 1 range matches the bounds setCompressionRatio enforces.
        final FloatSlider gunCompressionRatio = new FloatSlider(x + 10, y + 132, 158, 8, Component.m_237113_(""), eBe.getCompressionRatio(),
                0, 1,
                f -> {
                    ModNetworkHandler.sendToServer(new SyncEnergyTurretDataPacket(be.m_58899_(), -1, -1, f, ModGuiUtil.convertToColorInt(color.m_94155_())));
                    ((BasicEnergyTurretBE) be).setCompressionRatio(f);
                });
        this.m_142416_(fireRate);
        this.m_142416_(gunLevelSlider);
        this.m_142416_(gunCompressionRatio);
        this.m_142416_(color);
        this.m_142416_(energyGradient);
    }

    @Override
    protected void m_280003_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
        super.m_280003_(pGuiGraphics, pMouseX, pMouseY);

        pGuiGraphics.m_280168_().m_85836_();
        float scale = 0.75f;
        // Only x and y are scaled, and each position below is divided by scale so the text lands
        // at the intended GUI coordinates: 9/0.75 = 12, and 80/0.75 = 106.67, truncated to 106.
        pGuiGraphics.m_280168_().m_85841_(scale, scale, 1);
        byte gunLevel = eBe.getGunLevel();
        float compressionRatio = eBe.getCompressionRatio();
        // The table velocity is multiplied by 20 for display, so level 4's 48 shows as 960m/s.
        pGuiGraphics.m_280614_(f_96547_, Component.m_237115_("tip.valkyrien_space_war.muzzle_velocity")
                .m_130946_((int) (eBe.getMuzzleVelocity()*20)+"m/s"), (int) (9/scale), (int) (80/scale), 0x666666, false);
        pGuiGraphics.m_280614_(f_96547_, Component.m_237115_("tip.valkyrien_space_war.projectile_color"), (int) (85/scale), (int) (80/scale), 0x666666, false);
        pGuiGraphics.m_280614_(f_96547_, Component.m_237115_("tip.valkyrien_space_war.fire_rate").m_130946_(Integer.toString(eBe.getFireRate())+" Tick"), (int) (85/scale), (int) (100/scale), 0x666666, false);
        // Shots available at the current gun level from stored energy, as computed by
        // getProjectileCount.
        pGuiGraphics.m_280614_(f_96547_, Component.m_237115_("tip.valkyrien_space_war.projectile_count").m_130946_(Long.toString(eBe.getProjectileCount())), (int) (9/scale), (int) (90/scale), 0x666666, false);
        pGuiGraphics.m_280614_(f_96547_, Component.m_237115_("tip.valkyrien_space_war.block_damage").m_130946_(Integer.toString(eBe.getBlockDamage())), (int) (9/scale), (int) (100/scale), 0x666666, false);
        pGuiGraphics.m_280614_(f_96547_, Component.m_237115_("tip.valkyrien_space_war.entity_damage").m_130946_(Integer.toString(eBe.getEntityDamage())), (int) (9/scale), (int) (110/scale), 0x666666, false);
        pGuiGraphics.m_280614_(f_96547_, Component.m_237115_("tip.valkyrien_space_war.compression_ratio").m_130946_(String.format("%.2f",compressionRatio)), (int) (9/scale), (int) (124/scale), 0x666666, false);
        // Joins the GTValuesDup.VNF name for the gun level with getProjectileEnergy, the energy
        // each shot uses.
        pGuiGraphics.m_280614_(f_96547_, Component.m_237115_("tip.valkyrien_space_war.energy_level")
                .m_130946_(GTValuesDup.VNF[gunLevel]+": "+eBe.getProjectileEnergy()+" EU"), (int) (9/scale), (int) (144/scale), 0x666666, false);
        pGuiGraphics.m_280168_().m_85849_();
    }

    @Override
    protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        // Draws the background from the texture's top-left corner at x, y using the sizes in
        // f_97726_ and f_97727_, after the shader color has been reset to 1 on every channel.
        pGuiGraphics.m_280218_(TEXTURE, x, y, 0, 0, f_97726_, f_97727_);
    }
}

/*
 * Client screen for a vector thruster. It draws the background, a fluid gauge and readouts taken
 * from the block entity, and turns user input into packets sent to the server. A click in the
 * square direction area becomes a yaw and a pitch capped at the thruster's maximum angle. Each
 * edit in either colour box sends both colours, taking the unedited one from the block entity. The
 * readouts, direction line and tank level are read from the client-side block entity every frame.
 */
package net.mellalor.valkyrien_space_war.block.thruster.base.menu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;
import net.minecraftforge.fluids.FluidStack;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.thruster.ThrusterSetColorPacket;
import net.mellalor.valkyrien_space_war.network.thruster.ThrusterSetDirPacket;
import net.mellalor.valkyrien_space_war.screen.ModKeyTypeContainerScreen;
import net.mellalor.valkyrien_space_war.screen.ui.ImageButton;

import org.joml.Vector3f;

public class VectorThrusterScreen extends ModKeyTypeContainerScreen<VectorThrusterMenu> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/thruster/vector_thruster_gui.png");
    private static final ResourceLocation AREA_TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/thruster/ash_area.png");
    /**
     * Tank geometry in pixels from the GUI origin. Both the fluid drawing and the hover test use
     * it, so it must match the background texture.
     */
    private static final int TANK_WIDTH = 7;
    private static final int TANK_HEIGHT = 56;
    private static final int TANK_X = 161;  // 流体罐X坐标
    private static final int TANK_Y = 8;   // 流体罐Y坐标

    protected ImageWidget dirArea;
    protected final int dirAreaSize = 58;
    private EditBox startColor, endColor;
    protected final VectorThrusterMenu menu;
    protected final AbstractThrusterBE be;
    /**
     * Top-left corner of the centred GUI, set in the init method and used to place the widgets.
     */
    protected int x, y;

    public VectorThrusterScreen(VectorThrusterMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
        this.menu = pMenu;
        this.be = menu.be;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        this.x = (this.f_96543_ - this.f_97726_) / 2;
        this.y = (this.f_96544_ - this.f_97727_) / 2;
        // The callback's x and y are mapped by x*2-1 onto -1..1 around the area's centre. Taking
        // them as fractions of the area, a click at (0.75, 0.5) gives vx 0.5 and vy 0, so yaw is
        // atan2(0.5, 0) = 90° and pitch is half the max angle. Pitch grows linearly with distance
        // from the centre, and corner clicks, up to √2 away, are capped at the max by the min
        // below.
        this.dirArea = new ImageButton(x + 7, y + 7, 58, 58, AREA_TEXTURE, (btn, x, y) -> {
            double vx = x * 2 - 1;
            double vy = y * 2 - 1;
            double maxDeg = Math.toDegrees(be.getMaxAngle());
            double yaw = Math.toDegrees(Math.atan2(vx, vy)); // 偏航角
            double pitch = Math.sqrt(vx * vx + vy * vy) * maxDeg;
            pitch = Math.min(pitch, maxDeg);
            ModNetworkHandler.sendToServer(new ThrusterSetDirPacket(be.m_58899_(), (float) yaw, (float) pitch));
        });
        this.dirArea.m_257544_(Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.thruster_dir_selection").m_130940_(ChatFormatting.GREEN)));
        this.startColor = new EditBox(this.f_96547_, this.x + 8, this.y + 73, 75, 8, Component.m_237113_("startColor"));
        this.endColor = new EditBox(this.f_96547_, this.x + 93, this.y + 73, 75, 8, Component.m_237113_("endColor"));
        this.startColor.m_94144_(ModGuiUtil.intToHexString(be.getStartColor()));
        this.endColor.m_94144_(ModGuiUtil.intToHexString(be.getEndColor()));
        // Each text change sends a packet with the edited colour parsed from the text and the
        // other colour read from the block entity, so every packet carries both values.
        this.startColor.m_94151_(s -> ModNetworkHandler.sendToServer(new ThrusterSetColorPacket(be.m_58899_(), ModGuiUtil.convertToColorInt(s), be.getEndColor())));
        this.endColor.m_94151_(s -> ModNetworkHandler.sendToServer(new ThrusterSetColorPacket(be.m_58899_(), be.getStartColor(), ModGuiUtil.convertToColorInt(s))));
        this.m_142416_(this.dirArea);
        this.m_142416_(this.startColor);
        this.m_142416_(this.endColor);
    }

    private void renderTank(GuiGraphics pGuiGraphics, int x, int y) {
        FluidStack fluidStack = menu.getFluidStack();
        int amount = menu.getFluidAmount();
        int capacity = menu.getCapacity();

        if (!fluidStack.isEmpty()) {
            // The fill is the fraction of capacity times 56 rows, truncated; for example, 500 of
            // 1000 mB fills 28 rows.
            int fluidHeight = (int) ((float) amount / capacity * TANK_HEIGHT);

            // 获取流体渲染属性和贴图
            net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions renderProps =
                    net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions.of(fluidStack.getFluid());
            net.minecraft.resources.ResourceLocation fluidTexture =
                    renderProps.getStillTexture(fluidStack);
            net.minecraft.client.renderer.texture.TextureAtlasSprite fluidSprite =
                    this.f_96541_.m_91258_(net.minecraft.world.inventory.InventoryMenu.f_39692_).apply(fluidTexture);

            // 获取流体着色颜色
            int color = renderProps.getTintColor(fluidStack);
            // Only the RGB bytes of the tint are used; alpha is forced to 1 below.
            float r = ((color >> 16) & 0xFF) / 255.0f;
            float g = ((color >> 8) & 0xFF) / 255.0f;
            float b = (color & 0xFF) / 255.0f;

            // 设置着色并渲染
            RenderSystem.setShaderColor(r, g, b, 1.0f);
            RenderSystem.setShaderTexture(0, net.minecraft.world.inventory.InventoryMenu.f_39692_);

            // Draws one 7-by-1-pixel strip of the still sprite per filled row, starting at the
            // bottom row (y + 55) and moving up.
            for (int i = 0; i < fluidHeight; i++) {
                // 使用 blit 渲染流体（从底部向上）
                pGuiGraphics.m_280159_(x, y + TANK_HEIGHT - i - 1, 0, 7, 1, fluidSprite);
            }

            // 重置着色
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * These strings are resolved to text once, when the class is first loaded, in the language
     * active at that moment.
     */
    public static final String BASE_DIR = Component.m_237115_("gui.valkyrien_space_war.base_direction").getString();
    public static final String CURRENT_DIR = Component.m_237115_("gui.valkyrien_space_war.current_direction").getString();
    public static final String CURRENT_THRUST = Component.m_237115_("gui.valkyrien_space_war.current_thrust").getString();

    @Override
    protected void m_280003_(GuiGraphics pGuiGraphics, int mouseX, int mouseY) {
        // Coordinates here are relative to the GUI origin: six lines of black text, 10 px apart,
        // at x 74.
        pGuiGraphics.m_280056_(this.f_96547_, BASE_DIR, 74, 10, 0, false);
        pGuiGraphics.m_280056_(this.f_96547_, this.getBaseDirection(), 74, 20, 0, false);
        pGuiGraphics.m_280056_(this.f_96547_, CURRENT_DIR, 74, 30, 0, false);
        pGuiGraphics.m_280056_(this.f_96547_, this.getCurrentDirection(), 74, 40, 0, false);
        pGuiGraphics.m_280056_(this.f_96547_, CURRENT_THRUST, 74, 50, 0, false);
        pGuiGraphics.m_280056_(this.f_96547_, "" + (int) Math.floor(be.getCurrentThrust()), 74, 60, 0, false);
        // 在方向选择区域内绘制当前推力方向指示线
        float[] eulerAngles = be.getEulerAngles();
        // The current angles are drawn in the direction area as a line from its centre (36, 36),
        // which is the area's offset of 7 plus half its 58 px. Yaw sets the line's angle, and
        // pitch as a fraction of the max angle sets its length, up to 29 px. For example, yaw 0
        // with pitch at the max gives offsets (0, 29), a line to (36, 65). The x offset is
        // negated.
        float yaw = (float) Math.toRadians(eulerAngles[0]);
        float pitchP = (float) (eulerAngles[1] / Math.toDegrees(be.getMaxAngle()));
        float xOffset = -(float) Math.sin(yaw) * pitchP * 58 / 2;
        float zOffset = (float) Math.cos(yaw) * pitchP * 58 / 2;
        ModGuiUtil.drawLine(pGuiGraphics, 36, 36, (int) (36 + xOffset), (int) (36 + zOffset), 2, 0xff999999);
    }

    protected String getBaseDirection() {
        Vector3f baseDirection = be.getBaseDirection();
        return String.format("%.2f, %.2f, %.2f", baseDirection.x(), baseDirection.y(), baseDirection.z());
    }

    protected String getCurrentDirection() {
        Vector3f currentDirection = be.getCurrentDirection();
        return String.format("%.2f, %.2f, %.2f", currentDirection.x(), currentDirection.y(), currentDirection.z());
    }
    
    @Override
    protected void m_280072_(GuiGraphics pGuiGraphics, int mouseX, int mouseY) {
        // 渲染原版的工具提示（槽位+物品）
        super.m_280072_(pGuiGraphics, mouseX, mouseY);
        // 渲染流体罐的工具提示
        if (isMouseOverTank(mouseX, mouseY)) {
            String text = getFluidInfo();
            // The fluid info is drawn as plain white text at the cursor, not inside a tooltip box.
            pGuiGraphics.m_280056_(this.f_96547_, text, mouseX, mouseY, 0xFFFFFF, false);
        }
    }

    /**
     * 判断鼠标是否在流体罐上
     */
    private boolean isMouseOverTank(int mouseX, int mouseY) {
        // The hover box spans x 161–167 and y 8–63 from the GUI's left and top, with the right and
        // bottom edges excluded.
        int tankX = this.f_97735_ + TANK_X;
        int tankY = this.f_97736_ + TANK_Y;
        return mouseX >= tankX && mouseX < tankX + TANK_WIDTH &&
                mouseY >= tankY && mouseY < tankY + TANK_HEIGHT;
    }

    private String getFluidInfo() {
        if (menu.getFluidStack().isEmpty()) {
            // An empty tank reports 0 against the tank's capacity.
            return "空: 0/" + menu.getCapacity() + " mB";
        } else {
            return menu.getFluidStack().getDisplayName().getString()
                    + ": " + menu.getFluidAmount() + "/" + menu.getCapacity() + " mB";
        }
    }

    @Override
    protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        // Resets the shader, colour and texture before drawing the full-size background, then
        // draws the tank afterwards so the background does not cover the fluid.
        com.mojang.blaze3d.systems.RenderSystem.setShader(net.minecraft.client.renderer.GameRenderer::m_172817_);
        com.mojang.blaze3d.systems.RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        com.mojang.blaze3d.systems.RenderSystem.setShaderTexture(0, TEXTURE);
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;
        pGuiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
        this.renderTank(pGuiGraphics, x + TANK_X, y + TANK_Y);
    }

    /**
     * Later layers cover earlier ones, so the tooltip step, which also prints the fluid readout,
     * has to run after the superclass pass.
     */
    @Override
    public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Render screen background first
        this.m_280273_(pGuiGraphics);
        // Call super to render widgets and background
        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        // Render tooltips on top
        this.m_280072_(pGuiGraphics, pMouseX, pMouseY);
    }
}

/*
 * Client screen for the Gauss cannon menu, where the player sets yaw and pitch limits and can take
 * control of the turret. The four text boxes are the single source of truth. Typing, clicking a
 * slider or dragging on it only changes box text, and each box's responder clamps the value and
 * then sends all four limits to the server. Every frame, the slider thumbs and the yaw arc on the
 * dial are redrawn from the box text, next to a barrel rectangle turned to match the block's
 * facing.
 */
package net.mellalor.valkyrien_space_war.block.turret.gauss;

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
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.turret.ActivateTurretPacket;
import net.mellalor.valkyrien_space_war.network.turret.TurretAngleLimitPacket;

import org.joml.Matrix2f;
import org.joml.Vector2f;
import org.joml.Vector3f;

public class GaussTurretScreen extends AbstractContainerScreen<GaussCannonMenu> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("valkyrien_space_war", "textures/gui/turret/item_turret_gui.png");
    private static final ResourceLocation SLIDER = new ResourceLocation("valkyrien_space_war", "textures/gui/turret/slider_line.png");
    private static final ResourceLocation SLIDER_BUTTON = new ResourceLocation("valkyrien_space_war", "textures/gui/turret/slider_button.png");

    private GaussCannonMenu menu;
    private Button activeButton;
    private EditBox minYaw;
    private EditBox maxYaw;
    private EditBox minPitch;
    private EditBox maxPitch;
    private ImageWidget yawSlider;
    private ImageWidget pitchSlider;
    private ImageWidget minYawButton;
    private ImageWidget maxYawButton;
    private ImageWidget minPitchButton;
    private ImageWidget maxPitchButton;

    /**
     * Top-left corner of the panel on screen. It is set in m_7856_ and used both to place widgets
     * and to draw the background.
     */
    private int x;
    private int y;

    /**
     * Opposite corners of the barrel rectangle, relative to the dial centre. They are computed
     * once, from the facing, when the screen is built.
     */
    private Vector2f gunPos1;
    private Vector2f gunPos2;

    public GaussTurretScreen(GaussCannonMenu gaussMenu, Inventory playerInventory, Component title) {
        super(gaussMenu, playerInventory, title);
        menu = gaussMenu;
        Vector3f beFace = menu.be.faceVec;
        // Rotation from the block's facing into dial coordinates, with JOML's column-major
        // argument order. For a facing of (0,0,1) the matrix is the identity, so the barrel spans
        // (-2,0) to (2,18) and points down toward the S label.
        Matrix2f faceRot = new Matrix2f(beFace.z(), beFace.x(), -beFace.x(), beFace.z());
        gunPos1 = faceRot.transform(new Vector2f(-2, 0));
        gunPos2 = faceRot.transform(new Vector2f(2, 18));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        x = (this.f_96543_ - this.f_97726_) / 2;
        y = (this.f_96544_ - this.f_97727_) / 2;

        // active button
        activeButton = Button.m_253074_(Component.m_237113_("+"), (btn) -> {
            // Sends the block position to the server, shows the client message on the player's
            // action bar, and then closes this screen.
            ModNetworkHandler.sendToServer(new ActivateTurretPacket(menu.be.m_58899_(), -1, (byte) 1));
            if (f_96541_ != null && f_96541_.f_91074_ != null) {
                f_96541_.f_91074_.m_5661_(AbstractTurretBE.getClientMsg(),true);
            }
            this.m_7379_();
        }).m_252794_(x + 35, y + 35).m_253046_(8, 8)
                .m_257505_(Tooltip.m_257550_(Component.m_237115_("tip.valkyrien_space_war.click_to_first_person_view").m_130940_(ChatFormatting.GREEN)))
                .m_253136_();

        minYaw = new EditBox(this.f_96547_, x + 75, y + 36, 34, 8, Component.m_237113_("minYaw"));
        maxYaw = new EditBox(this.f_96547_, x + 135, y + 36, 34, 8, Component.m_237113_("maxYaw"));
        minPitch = new EditBox(this.f_96547_, x + 75, y + 57, 34, 8, Component.m_237113_("minPitch"));
        maxPitch = new EditBox(this.f_96547_, x + 135, y + 57, 34, 8, Component.m_237113_("maxPitch"));
        // The boxes start from the block entity's current limits, rounded to whole degrees.
        minYaw.m_94144_(String.format("%.0f", menu.be.minYaw));
        maxYaw.m_94144_(String.format("%.0f", menu.be.maxYaw));
        minPitch.m_94144_(String.format("%.0f", menu.be.minPitch));
        maxPitch.m_94144_(String.format("%.0f", menu.be.maxPitch));
        // Responders run on every text change, including changes the sliders make, so each change
        // is clamped and sent. Yaw is bounded to -180..180 and pitch to -45..90, the same ranges
        // the sliders map onto.
        minYaw.m_94151_(s -> onLimitTyped(minYaw, s, -180, 180));
        maxYaw.m_94151_(s -> onLimitTyped(maxYaw, s, -180, 180));
        minPitch.m_94151_(s -> onLimitTyped(minPitch, s, -45, 90));
        maxPitch.m_94151_(s -> onLimitTyped(maxPitch, s, -45, 90));

        // sliders
        yawSlider = new ImageWidget(x + 74, y + 48, 94, 4, SLIDER);
        // The thumbs start at both ends of the track, and m_280003_ moves them to the current
        // limits every frame.
        minYawButton = new ImageWidget(x + 74, y + 45, 4, 8, SLIDER_BUTTON);
        maxYawButton = new ImageWidget(x + 74 + 92, y + 45, 4, 8, SLIDER_BUTTON);

        pitchSlider = new ImageWidget(x + 74, y + 69, 94, 4, SLIDER);
        minPitchButton = new ImageWidget(x + 74, y + 66, 4, 8, SLIDER_BUTTON);
        maxPitchButton = new ImageWidget(x + 74 + 92, y + 66, 4, 8, SLIDER_BUTTON);

        this.m_142416_(activeButton);
        this.m_142416_(minYaw);
        this.m_142416_(maxYaw);
        this.m_142416_(minPitch);
        this.m_142416_(maxPitch);
        this.m_142416_(yawSlider);
        this.m_142416_(minYawButton);
        this.m_142416_(maxYawButton);
        this.m_142416_(pitchSlider);
        this.m_142416_(minPitchButton);
        this.m_142416_(maxPitchButton);
    }

    /**
     * Text out of range is replaced by the nearest end of the range; the box then comes back here
     * with that value and sends it.
     */
    private void onLimitTyped(EditBox box, String text, float min, float max) {
        float typed = ModGuiUtil.parseFloat(text);
        float v = checkNumber(typed, min, max);
        // Example: typing 200 in a yaw box gives v = 180, so the box is reset to "180". That
        // change comes back here with 180, which matches, and only then is a packet sent.
        if (v == typed) {
            sendAngleLimits();
        } else {
            box.m_94144_(String.format("%.0f", v));
        }
    }

    private float checkNumber(float v, float min, float max) {
        return Math.max(min, Math.min(v, max));
    }

    /**
     * Sends all four limits together, read back from the boxes, so the server receives a full set
     * even when only one box changed.
     */
    protected void sendAngleLimits() {
        ModNetworkHandler.sendToServer(new TurretAngleLimitPacket(menu.be.m_58899_(),
                ModGuiUtil.parseFloat(minYaw.m_94155_()), ModGuiUtil.parseFloat(maxYaw.m_94155_()),
                ModGuiUtil.parseFloat(minPitch.m_94155_()), ModGuiUtil.parseFloat(maxPitch.m_94155_())));
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Mouse x becomes a fraction of the slider width, 0 at the left edge and 1 at the right.
        // The yaw slider is checked first, and the click is still passed on to the widgets
        // afterward.
        if (yawSlider.m_274382_()) setYawLimit((mouseX - yawSlider.m_252754_()) / yawSlider.m_5711_());
        else if (pitchSlider.m_274382_()) setPitchLimit((mouseX - pitchSlider.m_252754_()) / pitchSlider.m_5711_());
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Dragging changes limits only while the pointer stays over a slider track.
        if (yawSlider.m_274382_()) setYawLimit((mouseX - yawSlider.m_252754_()) / yawSlider.m_5711_());
        else if (pitchSlider.m_274382_()) setPitchLimit((mouseX - pitchSlider.m_252754_()) / pitchSlider.m_5711_());
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    private void setYawLimit(double mouseOffset) {
        // Maps the fraction onto whole degrees from -180 across 360; for example, 0.25 gives
        // floor(90) - 180 = -90, and the clamp keeps results within -180..180. The nearer limit
        // moves, and a tie moves the maximum: with limits -90 and 90, a click at 0 sets the
        // maximum to 0.
        float xPos = (float) Math.floor(mouseOffset * 360) - 180;
        xPos = Math.max(-180, Math.min(xPos, 180));
        var minYawFloat = ModGuiUtil.parseFloat(minYaw.m_94155_());
        var maxYawFloat = ModGuiUtil.parseFloat(maxYaw.m_94155_());
        if (Math.abs(xPos - minYawFloat) < Math.abs(xPos - maxYawFloat)) {
            minYaw.m_94144_(String.format("%.0f", xPos));
        } else {
            maxYaw.m_94144_(String.format("%.0f", xPos));
        }
    }

    private void setPitchLimit(double mouseOffset) {
        // Same scheme over a 135-degree span starting at -45, so a fraction of 0 gives -45 and 1
        // gives 90.
        float xPos = (float) Math.floor(mouseOffset * 135) - 45;
        xPos = Math.max(-45, Math.min(xPos, 90));
        var minPitchFloat = ModGuiUtil.parseFloat(minPitch.m_94155_());
        var maxPitchFloat = ModGuiUtil.parseFloat(maxPitch.m_94155_());
        if (Math.abs(xPos - minPitchFloat) < Math.abs(xPos - maxPitchFloat)) {
            minPitch.m_94144_(String.format("%.0f", xPos));
        } else {
            maxPitch.m_94144_(String.format("%.0f", xPos));
        }
    }

    @Override
    protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        // Labels are drawn at three-quarter size. Dividing each position by the scale puts it back
        // near the intended panel pixel; for example, YAW is centred at (int)(122/0.75) = 162,
        // which scales back to about 122.
        guiGraphics.m_280168_().m_85836_();
        float scale = 0.75f;
        guiGraphics.m_280168_().m_85841_(scale, scale, 1);
        guiGraphics.m_280137_(this.f_96547_, "YAW", (int) (122.0f / scale), (int) (38.0f / scale), 0xffffff);
        guiGraphics.m_280137_(this.f_96547_, "PITCH", (int) (122.0f / scale), (int) (58.0f / scale), 0xffffff);
        guiGraphics.m_280137_(this.f_96547_, "N", (int) (39.0f / scale), (int) (4.0f / scale), 0xffffff);
        guiGraphics.m_280137_(this.f_96547_, "S", (int) (39.0f / scale), (int) (70.0f / scale), 0xffffff);
        guiGraphics.m_280137_(this.f_96547_, "W", (int) (6.0f / scale), (int) (37.0f / scale), 0xffffff);
        guiGraphics.m_280137_(this.f_96547_, "E", (int) (72.0f / scale), (int) (37.0f / scale), 0xffffff);
        guiGraphics.m_280168_().m_85849_();

        float minYawFloat = ModGuiUtil.parseFloat(minYaw.m_94155_());
        float maxYawFloat = ModGuiUtil.parseFloat(maxYaw.m_94155_());
        float minPitchFloat = ModGuiUtil.parseFloat(minPitch.m_94155_());
        float maxPitchFloat = ModGuiUtil.parseFloat(maxPitch.m_94155_());

        // Inverse of the slider mapping onto the 92 pixels a 4-pixel thumb can travel along the
        // 94-pixel track. A yaw of 0 gives (180/360)*92 = 46.
        minYawButton.m_264152_(x + 74 + (int) ((minYawFloat + 180) / 360 * 92), y + 45);
        maxYawButton.m_264152_(x + 74 + (int) ((maxYawFloat + 180) / 360 * 92), y + 45);
        minPitchButton.m_264152_(x + 74 + (int) ((minPitchFloat + 45) / 135 * 92), y + 66);
        maxPitchButton.m_264152_(x + 74 + (int) ((maxPitchFloat + 45) / 135 * 92), y + 66);

        // Draws the allowed yaw arc with radius 29 around the dial centre at 39,39 in translucent
        // grey, then the 6-pixel hub square on top of it.
        ModGuiUtil.fillSector(guiGraphics,39,39,29,minYawFloat,maxYawFloat,0x66666666);
        guiGraphics.m_280509_(36,36,42,42, 0xff333333);

        // Barrel rectangle from the precomputed corners, shifted to the dial centre.
        guiGraphics.m_280509_(39 + (int) gunPos1.x, 39 + (int) gunPos1.y, 39 + (int) gunPos2.x, 39 + (int) gunPos2.y, 0xff222222);
    }

    @Override
    protected void m_7286_(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, TEXTURE);
        guiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, this.f_97727_);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        // Tooltips are drawn last so that they sit above everything else.
        this.m_280072_(guiGraphics, mouseX, mouseY);
    }
}

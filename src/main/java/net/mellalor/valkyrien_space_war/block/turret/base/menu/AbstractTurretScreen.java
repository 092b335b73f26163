/*
 * Client screen for configuring a turret block entity. It shows stored energy against capacity
 * with the voltage tier, a compass with the allowed yaw sector and a bar for the turret's facing,
 * and four text fields plus two sliders for the yaw and pitch limits. A click or drag on a slider
 * writes the nearer limit field. Any field edit sends all four clamped limits in a
 * TurretAngleLimitPacket, and each label pass re-reads the fields to place the slider knobs. A
 * small button sends an activation packet and closes the screen.
 */
package net.mellalor.valkyrien_space_war.block.turret.base.menu;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.ImageWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.compat.gregtech.GTValuesDup;
import net.mellalor.valkyrien_space_war.function.render.ModGuiUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.turret.ActivateTurretPacket;
import net.mellalor.valkyrien_space_war.network.turret.TurretAngleLimitPacket;
import net.mellalor.valkyrien_space_war.screen.ModKeyTypeContainerScreen;

import org.joml.Matrix2f;
import org.joml.Vector2f;
import org.joml.Vector3f;

public abstract class AbstractTurretScreen extends ModKeyTypeContainerScreen<TurretMenu> {

	private static final ResourceLocation TEXTURE =
			new ResourceLocation("valkyrien_space_war", "textures/gui/turret/machine_gun_turret_gui.png");
	private static final ResourceLocation SLIDER =
			new ResourceLocation("valkyrien_space_war", "textures/gui/turret/slider_line.png");
	private static final ResourceLocation SLIDER_BUTTON =
			new ResourceLocation("valkyrien_space_war", "textures/gui/turret/slider_button.png");
	private static final ResourceLocation ENERGY_GRADIENT =
			new ResourceLocation("valkyrien_space_war", "textures/gui/turret/energy_gradient.png");
	protected final TurretMenu menu;
	protected EditBox minYaw, maxYaw, minPitch, maxPitch;
	protected ImageWidget energyGradient, yawSlider, pitchSlider,
			minYawButton, maxYawButton, minPitchButton, maxPitchButton;
	/**
	 * Top-left corner of the panel on screen, set when widgets are built; every widget position is
	 * an offset from it.
	 */
	protected int x, y;
	/**
	 * Corners of the facing bar relative to the compass centre at (39, 39); they are computed once
	 * at construction, so a facing change while the screen is open is not shown.
	 */
	protected final Vector2f viewGunPos1, viewGunPos2;
	protected AbstractTurretBE be;

	public AbstractTurretScreen(TurretMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
		super(pMenu, pPlayerInventory, pTitle);
		this.menu = pMenu;
		be = menu.be;
		Vector3f beFace = be.faceVec;
		// Rotation built from the horizontal face components; for a face of (0, 0, 1) it is the
		// identity, so the bar runs from (-2, 0) to (2, 18), reaching 18 px below the centre
		// toward the S label.
		Matrix2f faceRot = new Matrix2f(
				beFace.z(), beFace.x(),
				-beFace.x(), beFace.z()
		);
		this.viewGunPos1 = faceRot.transform(new Vector2f(-2, 0));
		this.viewGunPos2 = faceRot.transform(new Vector2f(2, 18));
	}

	@Override
	protected void m_7856_() {
		super.m_7856_();
		// Centres the panel: screen size minus image size, halved.
		this.x = (this.f_96543_ - this.f_97726_) / 2;
		this.y = (this.f_96544_ - this.f_97727_) / 2;

		// The 8 px button sends an activation packet for this block position, shows the turret's
		// client message to the local player when one exists, then closes the screen.
		Button activeButton = Button
				.m_253074_(Component.m_237113_(""),
						(btn) -> {
							ModNetworkHandler.sendToServer(new ActivateTurretPacket(be.m_58899_(), -1,
									(byte) 1));
							if (f_96541_ != null && f_96541_.f_91074_ != null) {
								f_96541_.f_91074_.m_5661_(AbstractTurretBE.getClientMsg(), true);
							}
							this.m_7379_();
						})
				.m_252794_(x + 35, y + 35)
				.m_253046_(8, 8)
				.m_257505_(Tooltip.m_257550_(
						Component.m_237115_(
								"tip.valkyrien_space_war.click_to_first_person_view").m_130940_(
										ChatFormatting.GREEN)))
				.m_253136_();
		// The energy bar is 92 px wide at full charge; its width is recomputed on every label
		// pass.
		energyGradient = new ImageWidget(x + 76, y + 11, 92, 7, ENERGY_GRADIENT);

		this.minYaw = new EditBox(this.f_96547_, this.x + 75, this.y + 36, 34, 8, Component.m_237113_("minYaw"));
		this.maxYaw = new EditBox(this.f_96547_, this.x + 135, this.y + 36, 34, 8, Component.m_237113_("maxYaw"));
		this.minPitch = new EditBox(this.f_96547_, this.x + 75, this.y + 57, 34, 8, Component.m_237113_("minPitch"));
		this.maxPitch = new EditBox(this.f_96547_, this.x + 135, this.y + 57, 34, 8, Component.m_237113_("maxPitch"));
		// The fields are filled before their responders are attached, so opening the screen sends
		// no limit packet.
		this.minYaw.m_94144_(String.format("%.0f", be.minYaw));
		this.maxYaw.m_94144_(String.format("%.0f", be.maxYaw));
		this.minPitch.m_94144_(String.format("%.0f", be.minPitch));
		this.maxPitch.m_94144_(String.format("%.0f", be.maxPitch));

		// An edit to any field resends all four limits; yaw fields clamp to -180..180 and pitch
		// fields to -90..90.
		minYaw.m_94151_(s -> {
			float v = checkNumber(ModGuiUtil.parseFloat(s), -180, 180);
			if (v >= -180f && v <= 180f) this.sendAngleLimits();
		});
		maxYaw.m_94151_(s -> {
			float v = checkNumber(ModGuiUtil.parseFloat(s), -180, 180);
			if (v >= -180f && v <= 180f) this.sendAngleLimits();
		});
		minPitch.m_94151_(s -> {
			float v = checkNumber(ModGuiUtil.parseFloat(s), -90, 90);
			if (v >= -90f && v <= 90f) this.sendAngleLimits();
		});
		maxPitch.m_94151_(s -> {
			float v = checkNumber(ModGuiUtil.parseFloat(s), -90, 90);
			if (v >= -90f && v <= 90f) this.sendAngleLimits();
		});

		// Each track is 94 px wide with 4 px knobs, so a knob travels 92 px; the knobs start at
		// both ends and are repositioned on every label pass.
		this.yawSlider = new ImageWidget(x + 74, y + 48, 94, 4, SLIDER);
		this.minYawButton = new ImageWidget(x + 74, y + 45, 4, 8, SLIDER_BUTTON);
		this.maxYawButton = new ImageWidget(x + 74 + 92, y + 45, 4, 8, SLIDER_BUTTON);
		this.pitchSlider = new ImageWidget(x + 74, y + 69, 94, 4, SLIDER);
		this.minPitchButton = new ImageWidget(x + 74, y + 66, 4, 8, SLIDER_BUTTON);
		this.maxPitchButton = new ImageWidget(x + 74 + 92, y + 66, 4, 8, SLIDER_BUTTON);

		this.m_142416_(activeButton);
		this.m_142416_(energyGradient);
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
	 * Clamps v into [min, max]; for example, 200 with bounds of ±180 gives 180.
	 */
	private float checkNumber(float v, float min, float max) {
		return Math.max(min, Math.min(v, max));
	}

	/**
	 * Reads and clamps all four fields, so out-of-range text such as 500 in a yaw field is sent as
	 * 180.
	 */
	protected void sendAngleLimits() {
		ModNetworkHandler.sendToServer(new TurretAngleLimitPacket(be.m_58899_(),
				checkNumber(ModGuiUtil.parseFloat(minYaw.m_94155_()), -180, 180), checkNumber(ModGuiUtil.parseFloat(maxYaw.m_94155_()), -180, 180),
				checkNumber(ModGuiUtil.parseFloat(minPitch.m_94155_()), -90, 90), checkNumber(ModGuiUtil.parseFloat(maxPitch.m_94155_()), -90, 90)));
	}

	@Override
	public boolean m_6375_(double pMouseX, double pMouseY, int pButton) {
		// A press on a track turns the cursor's fraction along it into an angle before normal
		// click handling runs; yaw is checked before pitch.
		if (this.yawSlider.m_274382_()) {
			setYawLimit((pMouseX - yawSlider.m_252754_()) / yawSlider.m_5711_());
		} else if (this.pitchSlider.m_274382_()) {
			setPitchLimit((pMouseX - pitchSlider.m_252754_()) / pitchSlider.m_5711_());
		}

		return super.m_6375_(pMouseX, pMouseY, pButton);
	}

	@Override
	public boolean m_7979_(double pMouseX, double pMouseY, int pButton, double pDragX,
					   double pDragY) {
		if (this.yawSlider.m_274382_()) {
			setYawLimit((pMouseX - yawSlider.m_252754_()) / yawSlider.m_5711_());
		} else if (this.pitchSlider.m_274382_()) {
			setPitchLimit((pMouseX - pitchSlider.m_252754_()) / pitchSlider.m_5711_());
		}
		// After the slider update, the drag is passed to every child under the cursor and then to
		// the parent handler.
		for (GuiEventListener child : this.m_6702_()) {
			if (child.m_5953_(pMouseX, pMouseY)) {
				child.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
			}
		}

		return super.m_7979_(pMouseX, pMouseY, pButton, pDragX, pDragY);
	}

	/**
	 * Maps a 0..1 fraction to whole degrees in -180..180 and writes them to whichever of min or
	 * max is nearer, with ties going to max; a fraction of 0.25 gives floor(90) - 180 = -90.
	 * Setting the field text fires its responder, which sends the limits.
	 */
	private void setYawLimit(double mouseOffset) {
		float xPos = (float) Math.floor((mouseOffset) * 360) - 180;
		xPos = Math.max(-180, Math.min(xPos, 180));
		float minYawFloat = ModGuiUtil.parseFloat(minYaw.m_94155_());
		float maxYawFloat = ModGuiUtil.parseFloat(maxYaw.m_94155_());
		if (Math.abs(xPos - minYawFloat) < Math.abs(xPos - maxYawFloat)) {
			this.minYaw.m_94144_(String.format("%.0f", xPos));
		} else {
			this.maxYaw.m_94144_(String.format("%.0f", xPos));
		}
	}

	/**
	 * Works like the yaw case over -90..90; a fraction of 0.75 gives floor(135) - 90 = 45.
	 */
	private void setPitchLimit(double mouseOffset) {
		float xPos = (float) Math.floor(mouseOffset * 180) - 90;
		xPos = Math.max(-90, Math.min(xPos, 90));
		float minPitchFloat = ModGuiUtil.parseFloat(minPitch.m_94155_());
		float maxPitchFloat = ModGuiUtil.parseFloat(maxPitch.m_94155_());
		if (Math.abs(xPos - minPitchFloat) < Math.abs(xPos - maxPitchFloat)) {
			this.minPitch.m_94144_(String.format("%.0f", xPos));
		} else {
			this.maxPitch.m_94144_(String.format("%.0f", xPos));
		}
	}

	@Override
	protected void m_280003_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY) {
		// Labels are drawn in a pose scaled by 0.75, so coordinates are divided by the scale to
		// land at their unscaled spots: 24 / 0.75 = 32, which shows at 24. The energy text's x of
		// 100 is not divided, so it shows at 75.
		pGuiGraphics.m_280168_().m_85836_();
		float scale = 0.75f;
		pGuiGraphics.m_280168_().m_85841_(scale, scale, 1);

		long energyStored = be.getEnergyStored();
		long energyCapacity = be.getEnergyCapacity();
		// The voltage tier name comes from the VNF table indexed by the block entity's voltage
		// level, followed by stored / capacity in EU.
		String s = GTValuesDup.VNF[be.getVoltageLevel()] + ChatFormatting.DARK_GRAY + String.format(
				" %s / %s EU", ModGuiUtil.formatEnergyValue(energyStored), ModGuiUtil.formatEnergyValue(energyCapacity));
		int xPos = 100;
		pGuiGraphics.m_280056_(this.f_96547_, s, xPos,
				(int) (24f / scale), 0xFFFFFF, false);
		pGuiGraphics.m_280137_(this.f_96547_, "YAW", (int) (122f / scale), (int) (38f / scale),
				0xFFFFFF);
		pGuiGraphics.m_280137_(this.f_96547_, "PITCH", (int) (122f / scale), (int) (58f / scale),
				0xFFFFFF);

		pGuiGraphics.m_280137_(this.f_96547_, "N", (int) (39f / scale), (int) (7f / scale),
				0xFFFFFF);
		pGuiGraphics.m_280137_(this.f_96547_, "S", (int) (39f / scale), (int) (67f / scale),
				0xFFFFFF);
		pGuiGraphics.m_280137_(this.f_96547_, "W", (int) (9f / scale), (int) (37f / scale),
				0xFFFFFF);
		pGuiGraphics.m_280137_(this.f_96547_, "E", (int) (69f / scale), (int) (37f / scale),
				0xFFFFFF);

		// Popping the scale here makes the shapes and widget positions below use unscaled panel
		// coordinates.
		pGuiGraphics.m_280168_().m_85849_();

		// The limits are parsed from the fields each pass, so the knobs and sector follow typed
		// text rather than the block entity's stored limits.
		float minYawFloat = ModGuiUtil.parseFloat(minYaw.m_94155_());
		float maxYawFloat = ModGuiUtil.parseFloat(maxYaw.m_94155_());
		float minPitchFloat = ModGuiUtil.parseFloat(minPitch.m_94155_());
		float maxPitchFloat = ModGuiUtil.parseFloat(maxPitch.m_94155_());

		// cast before dividing so the fill ratio is not truncated
		float p = (float) energyStored / energyCapacity;
		energyGradient.m_93674_((int) (p * 92));
		// Knob x is the limit's fraction of its range times 92; yaw 0 gives 46, placing the knob
		// at x + 120, and pitch -90 puts it at the track start.
		minYawButton.m_264152_(x + 74 + (int) ((minYawFloat + 180) / 360 * 92), y + 45);
		maxYawButton.m_264152_(x + 74 + (int) ((maxYawFloat + 180) / 360 * 92), y + 45);
		minPitchButton.m_264152_(x + 74 + (int) ((minPitchFloat + 90) / 180 * 92), y + 66);
		maxPitchButton.m_264152_(x + 74 + (int) ((maxPitchFloat + 90) / 180 * 92), y + 66);

		//point: 渲染yaw扇形区域
		ModGuiUtil.fillSector(pGuiGraphics, 39, 39, 29, minYawFloat, maxYawFloat, 0x66666666);

		//point：渲染视角框
		pGuiGraphics.m_280509_(36, 36, 42, 42, 0xFF333333);
		// The facing bar is filled between the two rotated corners, offset to the compass centre.
		pGuiGraphics.m_280509_(39 + (int) viewGunPos1.x(), 39 + (int) viewGunPos1.y(),
				39 + (int) viewGunPos2.x(), 39 + (int) viewGunPos2.y(), 0xFF222222);
	}

	@Override
	protected void m_7286_(GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
		// Binds the textured shader and a full white tint before blitting the whole panel texture
		// at the panel corner.
		RenderSystem.setShader(GameRenderer::m_172817_);
		RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
		RenderSystem.setShaderTexture(0, TEXTURE);
		pGuiGraphics.m_280218_(TEXTURE, this.x, this.y, 0, 0, this.f_97726_, this.f_97727_);
	}

	@Override
	public void m_88315_(GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
		// The background goes first so it sits under the panel, then the parent pass draws the
		// widgets, and tooltips are drawn last on top.
		this.m_280273_(pGuiGraphics);
		super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
		this.m_280072_(pGuiGraphics, pMouseX, pMouseY);
	}
}

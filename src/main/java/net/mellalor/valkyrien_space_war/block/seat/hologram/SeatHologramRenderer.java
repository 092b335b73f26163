/*
 * Draws a seat's flight hologram: status text, turret energy bars, an attitude ladder, radar lock
 * markers, a control-input line and speed and height, all as flat quads and text on the pose
 * stack's 2D plane. renderHologram is the single entry point; it resolves the client ship, then
 * calls each draw step in turn, passing along the ship-space frame it derives from the seat's
 * facing. Lines go through drawLineWithBuffer, which builds a quad for fillQuadWithBuffer, and
 * text goes through drawText. The attitude and radar steps first gather lines into HologramLine
 * and HologramText records, then emit them in one pass.
 */
package net.mellalor.valkyrien_space_war.block.seat.hologram;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurretBE;
import net.mellalor.valkyrien_space_war.compat.gregtech.GTValuesDup;
import net.mellalor.valkyrien_space_war.function.render.CustomRenderTypes;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;

import org.joml.Matrix2f;
import org.joml.Matrix4dc;
import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Vector2f;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.joml.Vector3f;
import org.valkyrienskies.core.api.ships.ClientShip;

public class SeatHologramRenderer {

    /**
     * Horizontal alignment codes read by drawText; any other value falls back to left alignment.
     */
    public static final byte ALIGN_LEFT = 0, ALIGN_MID = 1, ALIGN_RIGHT = 2;

    public static final ResourceLocation BLANK_TEX = new ResourceLocation("valkyrien_space_war", "textures/gui/blank.png");

    /**
     * Both render types are built once at class initialization and shared by every hologram drawn.
     */
    public static final RenderType HOLOGRAM_RENDER_TYPE = CustomRenderTypes.createHologramRenderType(BLANK_TEX);

    public static final RenderType HOLOGRAM_LINE_RENDER_TYPE = CustomRenderTypes.createHologramRenderType(new ResourceLocation("valkyrien_space_war", "textures/hologram/hologram_line.png"));

    /**
     * Fields are m00=0, m01=-1, m10=1, m11=0, which renderHologram applies by hand to the x and z
     * of the facing vector.
     */
    private static final Matrix2f rot90 = new Matrix2f(0, -1, 1, 0);

    /**
     * Translated once when the class initializes, and indexed directly by the flight control's
     * radarMode, so the order here must match those mode values.
     */
    private static final String[] RADAR_MODE_NAMES = {
            Component.m_237115_("monitor.valkyrien_space_war.radar_null").getString(),
            Component.m_237115_("monitor.valkyrien_space_war.radar_ships").getString(),
            Component.m_237115_("monitor.valkyrien_space_war.radar_monsters").getString(),
            Component.m_237115_("monitor.valkyrien_space_war.radar_players").getString(),
            Component.m_237115_("monitor.valkyrien_space_war.radar_animals").getString(),
            Component.m_237115_("monitor.valkyrien_space_war.radar_all").getString()};

    /**
     * A 24-bit RGB value; combineColorAlpha or combineColorAlpha2 add an alpha byte for lines and
     * text, but some drawText calls pass it unchanged.
     */
    private static final int HOLOGRAM_COLOR = 0xd69c;
    /**
     * Lock-box colors are RGBA, the layout fillQuadWithBuffer unpacks.
     */
    private static final int LOCK_BOX_SHIP_COLOR = 0xFF0000FF;
    private static final int LOCK_BOX_ENTITY_COLOR = 0xBBE1E7FF;

    /**
     * Without a client ship only a notice is drawn; without a flight control the status widgets
     * are skipped but the attitude ladder, radar markers and readouts still draw.
     */
    public void renderHologram(BaseShipControlSeatBE seat, PoseStack poseStack, MultiBufferSource bufferSource, int light, int overlay) {
        ClientShip clientShip = seat.getClientShip();
        if (clientShip == null) {
            drawText(-0.5f, -0.5f, 1, 1, ALIGN_MID, 0x22abba, "NO SHIP FOUND", 0.5f, poseStack, bufferSource);
            return;
        }
        AbstractFlightControlBE fc = seat.getFlightControl();
        if (fc != null) {
            drawRadarMode(fc, poseStack, bufferSource);
            drawTurret(fc, poseStack, bufferSource);
            drawThrusterLevel(fc, poseStack, bufferSource);
            drawCoupled(fc, poseStack, bufferSource);
            drawEngineState(fc, poseStack, bufferSource);
        }

        Matrix4dc worldToShip = clientShip.getRenderTransform().getWorldToShip();
        Matrix4dc shipToWorld = clientShip.getRenderTransform().getShipToWorld();
        // The seat's facing becomes the hologram's forward axis; the right axis turns it a quarter
        // turn about y, so a facing of (0,0,1) gives a right of (-1,0,0).
        Vector3f raw_front = new Vector3f(seat.faceVec);
        Vector3f raw_right = new Vector3f(rot90.m00() * raw_front.x + rot90.m01() * raw_front.z,
                raw_front.y,
                rot90.m10() * raw_front.x + rot90.m11() * raw_front.z);
        // Only the rotation of the ship-to-world transform is used, so front, right and top are
        // unit directions in world space with no translation.
        Quaterniond rot = shipToWorld.getNormalizedRotation(new Quaterniond());
        Vector3d front = rot.transform(new Vector3d(raw_front));
        Vector3d right = rot.transform(new Vector3d(raw_right));
        Vector3d top = rot.transform(new Vector3d(0, 1, 0));
        // Assumes front is a unit vector, so its y component is the sine of the ship's nose-up
        // angle along the seat's facing.
        double pitch = Math.asin(front.y());

        BlockPos blockPos = seat.m_58899_();
        // The hologram center sits one facing step ahead of the block center horizontally, at the
        // seat's hologram height above the block's base.
        Vector3d shipHologramCenter = new Vector3d(blockPos.m_123341_() + 0.5 + seat.faceVec.x(),
                blockPos.m_123342_() + seat.getHologramHeight(),
                blockPos.m_123343_() + 0.5 + seat.faceVec.z());
        Minecraft mc = Minecraft.m_91087_();
        Vec3 camera = mc.f_91063_.m_109153_().m_90583_();
        // The camera is moved into ship space so it can be compared with the ship-space hologram
        // center and targets.
        Vector3d cameraToShipPos = worldToShip.transformPosition(new Vector3d(camera.f_82479_, camera.f_82480_, camera.f_82481_));
        // A new vector is passed to sub so cameraToShipPos stays unchanged for drawRadarTarget
        // below.
        Vector3d eyePos = cameraToShipPos.sub(shipHologramCenter, new Vector3d());

        drawCross(poseStack, bufferSource);
        drawAtt(eyePos, pitch, poseStack, bufferSource, top, right);
        drawRadarTarget(seat, poseStack, bufferSource, worldToShip, shipHologramCenter, cameraToShipPos);
        drawControlLine(seat, poseStack, bufferSource);
        drawSpeedAndHeight(seat, poseStack, bufferSource);

    }

    private void drawSpeedAndHeight(BaseShipControlSeatBE seat, PoseStack poseStack, MultiBufferSource bufferSource) {
        ClientShip clientShip = seat.getClientShip();
        // Velocity length times 3.6 converts per-second speed to per-hour in thousands; a speed of
        // 10 shows as "36.0 KM/H".
        double speed = clientShip.getVelocity().length();

        String speedStr = String.format("%.1f KM/H", speed * 3.6);
        drawText(0.25f, 0.1f, 1, 0.15f, ALIGN_RIGHT, HOLOGRAM_COLOR, speedStr, 0.25f, poseStack, bufferSource);

        Vector3dc positionInWorld = clientShip.getRenderTransform().getPositionInWorld();

        // Height is the ship's world y position, not height above ground.
        String heightStr = String.format("H: %.1f M", positionInWorld.y());
        drawText(0.25f, 0.05f, 1, 0.15f, ALIGN_RIGHT, HOLOGRAM_COLOR, heightStr, 0.25f, poseStack, bufferSource);
    }

    private void drawControlLine(BaseShipControlSeatBE seat, PoseStack poseStack, MultiBufferSource bufferSource) {
        float[] clientInputs = seat.clientInputs;
        // Inputs 8 and 9 and inputs 10 and 11 are read as opposing pairs, so each axis runs from
        // -1 to 1 when each input is within 0 to 1.
        float yaw = clientInputs[8] - clientInputs[9], pitch = clientInputs[10] - clientInputs[11];
        // The line starts at the hologram center; a full yaw input of 1 ends it at x = -0.5.
        drawLine(poseStack, bufferSource, 0, 0, 0.5f * -yaw, 0.5f * -pitch, 0xFFFFFF99, 0.005f);
    }

    private void drawCoupled(AbstractFlightControlBE fc, PoseStack poseStack, MultiBufferSource bufferSource) {
        if (!fc.spCoupled) {
            // Blinks the warning at one cycle per second: shown for the first 500 ms of each
            // second, hidden for the rest.
            if (System.currentTimeMillis() % 1000 < 500) {
                drawText(0.35f, 0.2f, 1, 0.15f, ALIGN_RIGHT, 0xFF000000, 0x66ff0000, "DECOUPLED", 0.5f, poseStack, bufferSource);
            }
        }
    }

    /**
     * Translated once at class initialization, like RADAR_MODE_NAMES.
     */
    private static final String ENGINE_OFF_TEXT = Component.m_237115_("monitor.valkyrien_space_war.engine_off").getString();

    private void drawEngineState(AbstractFlightControlBE fc, PoseStack poseStack, MultiBufferSource bufferSource) {
        if (!fc.isEngineOn()) {
            drawText(0.35f, 0.25f, 1, 0.15f, ALIGN_RIGHT, 0xFF000000, 0x66ff0000, ENGINE_OFF_TEXT, 0.5f, poseStack, bufferSource);
        }
    }

    private static void drawRadarMode(AbstractFlightControlBE fc, PoseStack poseStack, MultiBufferSource bufferSource) {
        // radarMode must lie in 0 to 5, or the array lookup throws.
        drawText(-0.5f, 0.25f, 1, 0.1f, ALIGN_MID, HOLOGRAM_COLOR, "< " + RADAR_MODE_NAMES[fc.radarMode] + " >", 0.25f, poseStack, bufferSource);
    }

    private void drawThrusterLevel(AbstractFlightControlBE fc, PoseStack poseStack, MultiBufferSource bufferSource) {
        drawText(-0.35f, 0.25f, 1, 0.1f, ALIGN_LEFT, HOLOGRAM_COLOR, Component.m_237115_("monitor.valkyrien_space_war.thruster_strength").getString() + ": " + fc.spThrusterLevel, 0.25f, poseStack, bufferSource);
    }

    private void drawTurret(AbstractFlightControlBE fc, PoseStack poseStack, MultiBufferSource bufferSource) {
        Level level = fc.m_58904_();
        if (level != null) {
            // Rows start at the hologram's left edge and move up 0.055 per drawn energy turret.
            float x = -0.5f, y = 0;
            int count = 0;
            VertexConsumer buffer = bufferSource.m_6299_(HOLOGRAM_RENDER_TYPE);
            BlockPos fcPos = fc.m_58899_();
            for (BlockPos childPos : fc.getChildren()) {
                // Children are stored as offsets from the flight control, so each is added to the
                // controller's own position to find the block entity.
                BlockPos bePos = new BlockPos(fcPos.m_123341_() + childPos.m_123341_(), fcPos.m_123342_() + childPos.m_123342_(), fcPos.m_123343_() + childPos.m_123343_());
                BlockEntity blockEntity = level.m_7702_(bePos);
                if (blockEntity instanceof AbstractTurretBE turretBE) {
                    if (turretBE instanceof BasicEnergyTurretBE energyTurretBE) {
                        drawEnergyTurret(x, y, energyTurretBE, poseStack, bufferSource, buffer);
                        y += 0.055f;
                        count++;
                    }
                }
                // The check runs after each child, so at most six energy turrets are listed.
                if (count > 5) {
                    break;
                }
            }
        }
    }

    private void drawEnergyTurret(float x, float y, BasicEnergyTurretBE energyTurretBE, PoseStack poseStack, MultiBufferSource bufferSource, VertexConsumer buffer) {
        // Energy as a fraction of capacity; 600 of 1000 gives 0.6.
        float energy = energyTurretBE.getEnergyStored() / (float) energyTurretBE.getEnergyCapacity();
        // The tier label indexes GTValuesDup.VNF with the gun level, so that level must be a valid
        // index there.
        drawText(x, y, 1f, 0.1f, ALIGN_LEFT, 0xFFFFFFFF, ChatFormatting.GRAY + energyTurretBE.m_5446_().getString() + " " + ChatFormatting.BOLD + GTValuesDup.VNF[energyTurretBE.getGunLevel()], 0.25f, poseStack, bufferSource);
        // The buffer is fetched again after drawText, since drawing text pulls other buffers from
        // the same source.
        buffer = bufferSource.m_6299_(HOLOGRAM_RENDER_TYPE);
        // The bar is 0.15 wide; at 0.6 energy the filled part spans 0.09 and the grey remainder
        // below spans the other 0.06.
        drawLineWithBuffer(poseStack, buffer, x, y + 0.07f, x + 0.15f * energy, y + 0.07f, 0xD69CFF, 0.01f);
        if (energy < 1) {
            drawLineWithBuffer(poseStack, buffer, x + 0.15f * energy, y + 0.07f, x + 0.15f, y + 0.07f, 0x666666FF, 0.01f);
        }
        drawText(x + 0.15f, y + 0.02f, 1f, 0.1f, ALIGN_LEFT, 0xFFFFFFFF, ChatFormatting.GRAY + " " + energyTurretBE.getProjectileCount(), 0.25f, poseStack, bufferSource);
    }

    private void drawCross(PoseStack poseStack, MultiBufferSource bufferSource) {
        // Each arm runs from 0.005 to 0.015 out from the center, leaving a small gap at the
        // crosshair's middle.
        float start = 0.005f, end = 0.015f;
        VertexConsumer buffer = bufferSource.m_6299_(HOLOGRAM_RENDER_TYPE);
        int color = combineColorAlpha(HOLOGRAM_COLOR, 1.0F);
        drawLineWithBuffer(poseStack, buffer, start, 0, end, 0, color, 0.005f);
        drawLineWithBuffer(poseStack, buffer, -start, 0, -end, 0, color, 0.005f);
        drawLineWithBuffer(poseStack, buffer, 0, start, 0, end, color, 0.005f);
        drawLineWithBuffer(poseStack, buffer, 0, -start, 0, -end, color, 0.005f);
    }

    private void drawRadarTarget(BaseShipControlSeatBE seat, PoseStack poseStack, MultiBufferSource bufferSource, Matrix4dc worldToShip, Vector3d shipHologramCenter, Vector3d cameraToShipPos) {
        float borderX = 0.75f, borderY = 0.6f;
        long currentTime = System.currentTimeMillis();
        // Lines are gathered during the loop and drawn after it in one buffer, so the drawText
        // calls inside the loop do not interleave with line vertices.
        ArrayList<HologramLine> lines = new ArrayList<>();
        seat.hologramRenderTargets.forEach((id, renderTarget) -> {
            Vector3d tgPos = worldToShip.transformPosition(new Vector3d(renderTarget.getPos()));
            // A seat whose facing has no x component looks along z, so the hologram plane is taken
            // as perpendicular to z; otherwise it is perpendicular to x.
            boolean isZAxis = seat.faceVec.x() == 0;
            double[] offsets = calculateScreenOffset(tgPos, shipHologramCenter, cameraToShipPos, isZAxis);
            if (offsets != null) {
                // calculateScreenOffset returns center minus intersection in ship axes; this flips
                // the horizontal sign by facing direction so that positive x is to the viewer's
                // right for each of the four facings.
                offsets[0] = isZAxis ? seat.faceVec.z() > 0 ? offsets[0] : -offsets[0] : seat.faceVec.x() > 0 ? -offsets[0] : offsets[0];
                double x = offsets[0], y = offsets[1];
                // Targets whose projection falls outside ±0.75 horizontally or ±0.6 vertically are
                // not drawn at all.
                if (Math.abs(x) < borderX && Math.abs(y) < borderY) {
                    // The distance is measured from the hologram center, not from the camera, and
                    // is truncated to whole meters for the label.
                    double dis = tgPos.sub(shipHologramCenter, new Vector3d()).length();
                    drawText((float) x + 0.01f, (float) y, 0.2f, 0.1f, ALIGN_LEFT, HOLOGRAM_COLOR, (int) dis + "m", 0.25f, poseStack, bufferSource);
                    LockBox lBox = getDefaultLockBox();
                    long t = currentTime - renderTarget.getTime();
                    // Elapsed time since the target's recorded time, capped at 500 ms, drives a
                    // shrink from 1.05 at t=0 through 0.55 at 250 ms to 0.05 from 500 ms onward.
                    long st = t < 500 ? t : 500;
                    lBox.scale((float) (1.05 - st / 500f));
                    // The triangle turns a full 360 degrees every 1000 ms; at t=250 it is at 90
                    // degrees.
                    double radians = Math.toRadians(((t % 1000) * 360f / 1000));
                    float sin = (float) ModMathUtil.fastSin(radians);
                    float cos = (float) ModMathUtil.fastCos(radians);
                    Matrix2f rotMat = new Matrix2f(cos, sin, -sin, cos);
                    // Rotation is applied before the move so the triangle spins about its own
                    // center rather than orbiting the hologram origin.
                    lBox.transform(rotMat).move((float) x, (float) y);
                    for (int i = 0; i < lBox.box.length; i++) {
                        int next = (i + 1) % lBox.box.length;
                        // Non-negative ids get the ship color and negative ids the entity color.
                        int color = id >= 0 ? LOCK_BOX_SHIP_COLOR : LOCK_BOX_ENTITY_COLOR;
                        lines.add(new HologramLine(lBox.box[i].x, lBox.box[i].y,
                                lBox.box[next].x, lBox.box[next].y,
                                color, 0.003f));
                    }
                }
            }
        });
        VertexConsumer buffer = bufferSource.m_6299_(HOLOGRAM_RENDER_TYPE);
        for (HologramLine line : lines) {
            drawLineWithBuffer(poseStack, buffer, line.x1, line.y1, line.x2, line.y2, line.color, line.width);
        }
    }

    /**
     * Builds a pitch ladder whose rungs sit where each pitch angle would appear from the viewer's
     * eye, then rotates the whole ladder by the ship's roll before drawing.
     */
    private static void drawAtt(Vector3d eyePos, double pitch, PoseStack poseStack, MultiBufferSource bufferSource, Vector3d top, Vector3d right) {
        // eye_dis is the horizontal distance from the hologram center to the eye, and
        // eye_pitch_err is the eye's elevation angle seen from that center.
        double eye_dis = Math.sqrt(eyePos.x() * eyePos.x() + eyePos.z() * eyePos.z());
        double eye_pitch_err = Math.asin(eyePos.y() / eyePos.length());
        // Subtracting the eye's elevation corrects for viewing the hologram from above or below; a
        // level ship seen from level shows the horizon at offset 0.
        double ori_pitch = pitch - eye_pitch_err;
        float horizonOffset = (float) (eye_dis * ModMathUtil.fastTan(ori_pitch));

        float holoBorderY = 0.25f;

        ArrayList<HologramLine> lines = new ArrayList<>();
        ArrayList<HologramText> texts = new ArrayList<>();
        // Elements are drawn only within ±0.25 vertically and fade linearly toward that edge; an
        // offset of 0.125 gives half opacity.
        if (Math.abs(horizonOffset) < holoBorderY) {
            float opa = 1 - Math.abs(horizonOffset) / holoBorderY;
            lines.add(new HologramLine(-0.2f, horizonOffset, -0.05f, horizonOffset, combineColorAlpha(0xFFFFFF, opa), 0.005f));
            lines.add(new HologramLine(0.05f, horizonOffset, 0.2f, horizonOffset, combineColorAlpha(0xFFFFFF, opa), 0.005f));
        }

        double lint_interval = Math.toRadians(5);
        boolean needUp = true, needDown = true;

        // Rungs are placed every 5 degrees up to, but not reaching, 90 degrees on each side of the
        // horizon.
        for (double d = lint_interval; d < Math.PI / 2; d += lint_interval) {
            if (needUp) {
                float yOffset = (float) (eye_dis * ModMathUtil.fastTan(ori_pitch + d));
                if (Math.abs(yOffset) < holoBorderY) {
                    float opa = 1 - Math.abs(yOffset) / holoBorderY;
                    int color = combineColorAlpha(HOLOGRAM_COLOR, opa);
                    int color2 = combineColorAlpha2(HOLOGRAM_COLOR, opa);
                    // Rungs above the horizon are labeled with negative degrees, rounded to the
                    // nearest whole number, and rungs below with positive ones.
                    String str = String.valueOf((int) Math.floor(Math.toDegrees(-d) + 0.5));
                    texts.add(new HologramText(-0.123f, yOffset - 0.0075f, 0.01f, 0.01f, ALIGN_MID, color2, str, 0.175f));
                    texts.add(new HologramText(0.123f, yOffset - 0.0075f, 0.01f, 0.01f, ALIGN_MID, color2, str, 0.175f));
                    lines.add(new HologramLine(-0.1f, yOffset, -0.075f, yOffset, color, 0.0075f));
                    lines.add(new HologramLine(-0.1f, yOffset, -0.1f, yOffset - 0.015f, color, 0.0075f));
                    lines.add(new HologramLine(0.075f, yOffset, 0.1f, yOffset, color, 0.0075f));
                    lines.add(new HologramLine(0.1f, yOffset, 0.1f, yOffset - 0.015f, color, 0.0075f));
                }
                // Once a rung passes the top edge, further upward rungs are skipped for the rest
                // of the loop.
                if (yOffset > holoBorderY) {
                    needUp = false;
                }
            }
            if (needDown) {
                float nyOffset = (float) (eye_dis * ModMathUtil.fastTan(ori_pitch - d));
                // The extra check on d keeps downward rungs below 1.55 radians, just short of 90
                // degrees.
                if (Math.abs(nyOffset) < holoBorderY && Math.abs(d) < 1.55) {
                    float opa = 1 - Math.abs(nyOffset) / holoBorderY;
                    int color = combineColorAlpha(HOLOGRAM_COLOR, opa);
                    int color2 = combineColorAlpha2(HOLOGRAM_COLOR, opa);
                    String str = String.valueOf((int) Math.floor(Math.toDegrees(d) + 0.5));
                    texts.add(new HologramText(-0.123f, nyOffset, 0.001f, 0.01f, ALIGN_MID, color2, str, 0.175f));
                    texts.add(new HologramText(0.123f, nyOffset, 0.001f, 0.01f, ALIGN_MID, color2, str, 0.175f));
                    lines.add(new HologramLine(-0.1f, nyOffset, -0.075f, nyOffset, color, 0.0075f));
                    lines.add(new HologramLine(-0.1f, nyOffset, -0.1f, nyOffset + 0.015f, color, 0.0075f));
                    lines.add(new HologramLine(0.075f, nyOffset, 0.1f, nyOffset, color, 0.0075f));
                    lines.add(new HologramLine(0.1f, nyOffset, 0.1f, nyOffset + 0.015f, color, 0.0075f));
                }
                // Once a rung passes the bottom edge, further downward rungs are skipped.
                if (nyOffset < -holoBorderY) {
                    needDown = false;
                }
            }
        }

        // roll of the ship around the view axis
        double len2dy = Math.sqrt(top.y() * top.y() + right.y() * right.y());
        // Only the vertical parts of top and right are used, normalized together, so sinR is the
        // roll angle's sine; a level ship has right.y = 0, giving sinR 0, cosR 1 and no rotation.
        double yy = -right.y / len2dy;
        double sinR = yy;
        double cosR = sin2cos(yy);
        // sin2cos always returns a non-negative root, so the cosine is negated when the ship is
        // upside down, covering rolls beyond 90 degrees.
        if (top.y() < 0) cosR = -cosR;
        Matrix2f rotMat = new Matrix2f((float) cosR, (float) -sinR, (float) sinR, (float) cosR);

        VertexConsumer attBuffer = bufferSource.m_6299_(HOLOGRAM_LINE_RENDER_TYPE);
        for (HologramLine line : lines) {
            // Every line and text anchor is rotated about the hologram center, keeping the ladder
            // aligned with the ship's roll.
            Vector2f start = rotMat.transform(line.x1, line.y1, new Vector2f());
            Vector2f end = rotMat.transform(line.x2, line.y2, new Vector2f());
            drawLineWithBuffer(poseStack, attBuffer, start.x(), start.y(), end.x(), end.y(), line.color, line.width);
        }
        for (HologramText text : texts) {
            Vector2f pos = rotMat.transform(text.x, text.y, new Vector2f());
            drawText(pos.x(), pos.y(), text.width, text.height, text.align, text.color, text.text, text.scale, poseStack, bufferSource);
        }
    }

    /**
     * Returns the non-negative cosine for a sine in -1 to 1; outside that range the square root
     * gives NaN.
     */
    public static double sin2cos(double s) {
        return Math.sqrt(1 - s * s);
    }

    /**
     * Packs a 24-bit RGB with an alpha byte as RGBA, the layout fillQuadWithBuffer reads; alpha is
     * clamped to 0.05–1, so 0.5 gives 128 and 0 still gives 13.
     */
    public static int combineColorAlpha(int rgb, float alpha) {
        int a = (int) (Math.min(Math.max(alpha, 0.05f), 1.0f) * 255.0f + 0.5f);
        return (rgb << 8) | (a & 0xFF);
    }

    /**
     * Same clamped alpha as combineColorAlpha but packed as ARGB, the layout text drawing uses.
     */
    public static int combineColorAlpha2(int rgb, float alpha) {
        int a = (int) (Math.min(Math.max(alpha, 0.05f), 1.0f) * 255.0f + 0.5f);
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Draws with no background by passing 0 as the background color.
     */
    public static void drawText(float x, float y, float width, float height, int align, int color, String text, float scale, PoseStack poseStack, MultiBufferSource bufferSource) {
        drawText(x, y, width, height, align, color, 0, text, scale, poseStack, bufferSource);
    }

    public static void drawText(float x, float y, float width, float height, int align, int color, int bgColor, String text, float scale, PoseStack poseStack, MultiBufferSource bufferSource) {
        Font font = Minecraft.m_91087_().f_91062_;
        poseStack.m_85836_();
        // The caller's scale is shrunk by 100, so a scale of 0.25 turns each font unit into 0.0025
        // hologram units.
        scale *= 0.01f;
        float textX;
        switch (align) {
            case ALIGN_MID:
                // Centers the scaled text width inside the given width.
                textX = x + (width - font.m_92895_(text) * scale) / 2;
                break;
            case ALIGN_RIGHT:
                textX = x + height - font.m_92895_(text) * scale;
                break;
            default:
                textX = x;
                break;
        }
        float scaledX = textX;
        // Centers vertically using 9 font units as the line height.
        float scaledY = y + (height - 9f * scale) / 2;
        poseStack.m_252880_(scaledX, scaledY, 0.0f);
        poseStack.m_85841_(scale, scale, 0.0f);
        // The light value 0xF000F0 equals the 15728880 used in fillQuadWithBuffer, so text and
        // quads share the same light level.
        font.m_271703_(text, x, y, color, false,
                poseStack.m_85850_().m_252922_(),
                bufferSource, Font.DisplayMode.POLYGON_OFFSET,
                bgColor, 0xF000F0
        );
        // The pop matches the push at the top of this method, keeping the caller's pose stack
        // balanced.
        poseStack.m_85849_();
    }

    public static void drawLineWithBuffer(PoseStack poseStack, VertexConsumer buffer, float x1, float y1, float x2, float y2, int color, float width) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.hypot(dx, dy);
        // Near-zero-length segments are skipped, which also avoids dividing by a zero length
        // below.
        if (length < 0.00001f) return;
        float halfWidth = width * 0.5f;
        // The normal is the segment's direction turned a quarter turn, scaled to half the width; a
        // line from (0,0) to (1,0) of width 0.01 gives corners at y = ±0.005.
        float nx = -dy / length * halfWidth;
        float ny = dx / length * halfWidth;
        float[] vertices = new float[]{
                x1 - nx, y1 - ny,
                x2 - nx, y2 - ny,
                x2 + nx, y2 + ny,
                x1 + nx, y1 + ny
        };
        fillQuadWithBuffer(poseStack, buffer, vertices, color);
    }

    // color is packed as RGBA
    public static void fillQuadWithBuffer(PoseStack poseStack, VertexConsumer buffer, float[] vertices, int color) {
        // Red is taken from the top byte and alpha from the lowest, so an ARGB value passed here
        // would read its channels shifted.
        float r = ((color >> 24) & 0xFF) / 255.0f;
        float g = ((color >> 16) & 0xFF) / 255.0f;
        float b = ((color >> 8) & 0xFF) / 255.0f;
        float a = (color & 0xFF) / 255.0f;
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        int packedLight = 15728880;
        // Corners are emitted in the order 0, 3, 2, 1 of the array, reversing its winding, with
        // UVs covering the whole texture.
        buffer.m_252986_(matrix, vertices[0], vertices[1], 0.0f)
                .m_85950_(r, g, b, a)
                .m_7421_(0.0f, 0.0f)
                .m_85969_(packedLight)
                .m_5752_();
        buffer.m_252986_(matrix, vertices[6], vertices[7], 0.0f)
                .m_85950_(r, g, b, a)
                .m_7421_(1.0f, 0.0f)
                .m_85969_(packedLight)
                .m_5752_();
        buffer.m_252986_(matrix, vertices[4], vertices[5], 0.0f)
                .m_85950_(r, g, b, a)
                .m_7421_(1.0f, 1.0f)
                .m_85969_(packedLight)
                .m_5752_();
        buffer.m_252986_(matrix, vertices[2], vertices[3], 0.0f)
                .m_85950_(r, g, b, a)
                .m_7421_(0.0f, 1.0f)
                .m_85969_(packedLight)
                .m_5752_();
    }

    public static void drawLine(PoseStack poseStack, MultiBufferSource bufferSource, float x1, float y1, float x2, float y2, int color, float width) {
        // Fetches the hologram buffer for each call; callers drawing many lines use
        // drawLineWithBuffer with one buffer instead.
        drawLineWithBuffer(poseStack, bufferSource.m_6299_(HOLOGRAM_RENDER_TYPE), x1, y1, x2, y2, color, width);
    }

    // Intersects the eye-to-target line with the hologram plane and returns the offset from its center
    public static double[] calculateScreenOffset(Vector3d tgPos, Vector3d center, Vector3d eyePos, boolean isZAxis) {
        // The plane is fixed on one axis at the hologram center's value; a parametric line from
        // eye to target is cut where it reaches that value.
        double dirDelta, eyeDir, fixedDirValue;
        if (isZAxis) {
            dirDelta = tgPos.z - eyePos.z;
            eyeDir = eyePos.z;
            fixedDirValue = center.z;
        } else {
            dirDelta = tgPos.x - eyePos.x;
            eyeDir = eyePos.x;
            fixedDirValue = center.x;
        }
        // A line parallel to the plane meets it only if the eye lies in the plane, in which case
        // the target's own offset is returned; otherwise null means no projection.
        if (dirDelta == 0) {
            if (Math.abs(eyeDir - fixedDirValue) < 1e-6) {
                return isZAxis ? new double[]{tgPos.x - center.x, tgPos.y - center.y} : new double[]{tgPos.z - center.z, tgPos.y - center.y};
            } else {
                return null;
            }
        }
        // With the eye at z=0, the plane at z=2 and the target at z=4, t is 0.5, the midpoint of
        // the eye-to-target segment.
        double t = (fixedDirValue - eyeDir) / dirDelta;
        double intersectionZ, intersectionX, intersectionY;
        if (isZAxis) {
            intersectionZ = fixedDirValue;
            intersectionX = eyePos.x + t * (tgPos.x - eyePos.x);
            intersectionY = eyePos.y + t * (tgPos.y - eyePos.y);
        } else {
            intersectionX = fixedDirValue;
            intersectionY = eyePos.y + t * (tgPos.y - eyePos.y);
            intersectionZ = eyePos.z + t * (tgPos.z - eyePos.z);
        }
        // Results are center minus intersection, as horizontal then vertical offset; callers must
        // correct the horizontal sign for the seat's facing.
        return isZAxis ? new double[]{center.x - intersectionX, center.y - intersectionY} : new double[]{center.z - intersectionZ, center.y - intersectionY};
    }

    private LockBox getDefaultLockBox() {
        // A fresh equilateral triangle of circumradius 0.5 centered on the origin each time, since
        // LockBox changes its points in place.
        return new LockBox(new Vector2f[]{new Vector2f(0, 0.5f), new Vector2f(-0.433012701892f, -0.25f), new Vector2f(0.433012701892f, -0.25f)});
    }

    /**
     * Holds the polygon points of one lock marker; scale, transform and move each replace points
     * in place, so their call order sets the result.
     */
    private static class LockBox {
        public Vector2f[] box;

        public LockBox(Vector2f[] box) {
            this.box = box;
        }

        public void scale(float scale) {
            for (int i = 0; i < box.length; i++) {
                box[i] = new Vector2f(box[i].x * scale, box[i].y * scale);
            }
        }

        public LockBox transform(Matrix2f mat) {
            for (int i = 0; i < box.length; i++) {
                box[i] = mat.transform(box[i]);
            }
            return this;
        }

        public void move(float x, float y) {
            for (int i = 0; i < box.length; i++) {
                box[i] = new Vector2f(box[i].x + x, box[i].y + y);
            }
        }
    }

    /**
     * Holds one line segment in hologram coordinates so drawing can be deferred and, in drawAtt,
     * rotated first.
     */
    public record HologramLine(float x1, float y1, float x2, float y2, int color, float width) {
    }

    /**
     * Holds the arguments of one deferred drawText call.
     */
    public record HologramText(float x, float y, float width, float height, int align, int color, String text,
                               float scale) {
    }

}

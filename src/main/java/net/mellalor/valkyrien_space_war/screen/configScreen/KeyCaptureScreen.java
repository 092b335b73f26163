/*
 * Prompts for one control's new input. m_7856_ snapshots every connected gamepad's axes, buttons
 * and hats. Keys, clicks and scrolls bind as soon as their events arrive. Each m_86600_ tick
 * checks mouse displacement first and then each gamepad against the snapshot. capture is the only
 * exit, and its captured flag makes the first input win, so any later event is ignored. A control
 * index below VsswInputState.FLOAT_COUNT counts as analog: its axis bind carries a min/max range,
 * while other axis binds get a minimum deadzone instead.
 */
package net.mellalor.valkyrien_space_war.screen.configScreen;

import java.util.HashMap;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.function.util.ModClientUtil;
import net.mellalor.valkyrien_space_war.input.VsswInputState;
import net.mellalor.valkyrien_space_war.input.VsswKeyConfigData;

import org.lwjgl.glfw.GLFW;

/**
 * Waits for the next input for one control and hands the new bind to the callback, after closing
 * this layer: a key, a mouse button, a scroll notch, the mouse moved away from the window centre
 * (the caller centres it first), or a gamepad button, hat or axis. Esc cancels without a bind.
 */
@OnlyIn(Dist.CLIENT)
public class KeyCaptureScreen extends Screen {

    /**
     * How far the mouse (as a fraction of the position-mode range) or an axis must move from where
     * it was when the screen opened.
     */
    static private final float MOVE_THRESHOLD = 0.5f;

    /**
     * Index into VsswInputState.keyNames, used for the title and compared with FLOAT_COUNT by
     * isAnalog.
     */
    private final int nameKey;
    private final Consumer<VsswKeyConfigData.CustomBind> callback;
    /**
     * Set once by capture and never reset.
     */
    private boolean captured = false;

    // 打开时的手柄状态
    private final HashMap<Integer, HashMap<Integer, Float>> baseAxes = new HashMap<>();
    /**
     * Keyed by joystick id, as are baseAxes and baseHats.
     */
    private final HashMap<Integer, HashMap<Integer, Byte>> baseButtons = new HashMap<>();
    private final HashMap<Integer, byte[]> baseHats = new HashMap<>();

    public KeyCaptureScreen(int nameKey, Consumer<VsswKeyConfigData.CustomBind> callback) {
        // An index outside 0..KEY_LENGTH-1 shows the unbound text as the title instead of reading
        // keyNames.
        super(Component.m_237115_(nameKey >= 0 && nameKey < VsswInputState.KEY_LENGTH ? VsswInputState.keyNames[nameKey] : "gui.valkyrien_space_war.config_unbound"));
        this.nameKey = nameKey;
        this.callback = callback;
    }

    @Override
    protected void m_7856_() {
        // Inputs already held when the screen opens are not taken as the answer.
        baseAxes.clear();
        // Cleared so a rerun takes a fresh snapshot and drops pads no longer connected.
        baseButtons.clear();
        baseHats.clear();
        for (Integer jid : ModClientUtil.getConnectedJoystickList()) {
            baseAxes.put(jid, ModClientUtil.getRawBindAxisState(jid));
            baseButtons.put(jid, ModClientUtil.getBindButtonState(jid));
            baseHats.put(jid, getHats(jid));
        }
    }

    private static byte[] getHats(int jid) {
        var buffer = GLFW.glfwGetJoystickHats(jid);
        // GLFW returns null for a joystick that is not present; an empty array then counts every
        // hat as released.
        if (buffer == null) return new byte[0];
        // limit() is the hat count, and the absolute get(i) leaves the buffer position unchanged.
        byte[] hats = new byte[buffer.limit()];
        for (int i = 0; i < hats.length; i++) {
            hats[i] = buffer.get(i);
        }
        return hats;
    }

    private boolean isAnalog() {
        return nameKey < VsswInputState.FLOAT_COUNT;
    }

    private void capture(VsswKeyConfigData.CustomBind bind) {
        if (captured) return;
        captured = true;
        this.m_7379_();
        callback.accept(bind);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Esc alone is never bound; every other key code becomes a KEYBOARD bind, and scanCode and
        // modifiers are ignored.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            return super.m_7933_(keyCode, scanCode, modifiers);
        }
        capture(new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, keyCode));
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // The button index is the code; the click position is ignored.
        capture(new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.MOUSE_CLICK, button));
        return true;
    }

    /**
     * A notch of 1.0 gives code 1 and -1.0 gives -1, while a fractional delta such as 0.5
     * truncates to 0.
     */
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Truncated the same way InputInterceptor matches scroll binds.
        capture(new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.MOUSE_SCROLL, (int) delta));
        return true;
    }

    @Override
    public void m_86600_() {
        if (captured) return;
        captureMouseMovement();
        // Checked again because captureMouseMovement may have just captured.
        if (captured) return;
        // Pads are tried in list order, and the first one with a new input ends the tick.
        for (Integer jid : ModClientUtil.getConnectedJoystickList()) {
            if (captureGamepad(jid)) return;
        }
    }

    private void captureMouseMovement() {
        float[] mouse = ModClientUtil.getMouseMapping(1, false);
        float x = mouse[0], y = mouse[1];
        // Only the larger component is tested: (0.6, -0.3) passes and, since |x| >= |y| with x >
        // 0, becomes MOUSE_MOVEMENT_X. A tie goes to x.
        if (Math.max(Math.abs(x), Math.abs(y)) < MOVE_THRESHOLD) return;
        VsswKeyConfigData.InputType type;
        if (Math.abs(x) >= Math.abs(y)) {
            type = x > 0 ? VsswKeyConfigData.InputType.MOUSE_MOVEMENT_X : VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NX;
        } else {
            type = y > 0 ? VsswKeyConfigData.InputType.MOUSE_MOVEMENT_Y : VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NY;
        }
        capture(new VsswKeyConfigData.CustomBind(type, 1f, false));
    }

    private boolean captureGamepad(int jid) {
        HashMap<Integer, Byte> buttons = ModClientUtil.getBindButtonState(jid);
        // A pad missing from the snapshot (connected later) gets an empty map, so all its pressed
        // buttons count as new.
        HashMap<Integer, Byte> oldButtons = baseButtons.getOrDefault(jid, new HashMap<>());
        for (var entry : buttons.entrySet()) {
            // Only a button not pressed in the snapshot is taken; one already held when the screen
            // opened is not.
            if (entry.getValue() == GLFW.GLFW_PRESS && oldButtons.getOrDefault(entry.getKey(), (byte) 0) != GLFW.GLFW_PRESS) {
                capture(new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.GAMEPAD_BUTTON, jid, entry.getKey()));
                return true;
            }
        }

        // A hat bind's code is hat index * 4 + direction bit (0 up, 1 right, 2 down, 3 left).
        byte[] hats = getHats(jid);
        byte[] oldHats = baseHats.getOrDefault(jid, new byte[0]);
        for (int hat = 0; hat < hats.length; hat++) {
            // Keeps the bits set now but not in the snapshot: hat 1 at 0b0011 with a snapshot of
            // 0b0001 leaves 0b0010, the right bit, giving code 1 * 4 + 1 = 5. Lower bits are tried
            // first.
            int newBits = hats[hat] & ~(hat < oldHats.length ? oldHats[hat] : 0);
            for (int bit = 0; bit < 4; bit++) {
                if ((newBits & (1 << bit)) != 0) {
                    capture(new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.GAMEPAD_HAT, jid, hat * 4 + bit));
                    return true;
                }
            }
        }

        HashMap<Integer, Float> axes = ModClientUtil.getRawBindAxisState(jid);
        HashMap<Integer, Float> oldAxes = baseAxes.getOrDefault(jid, new HashMap<>());
        for (var entry : axes.entrySet()) {
            // An axis missing from the snapshot rests at 0.
            float rest = oldAxes.getOrDefault(entry.getKey(), 0f);
            // Within one pad, the first axis in map iteration order that moved at least 0.5 is
            // taken.
            float moved = entry.getValue() - rest;
            if (Math.abs(moved) < MOVE_THRESHOLD) continue;
            VsswKeyConfigData.InputType type = moved > 0 ? VsswKeyConfigData.InputType.GAMEPAD_AXIS : VsswKeyConfigData.InputType.GAMEPAD_AXIS_NEGATIVE;
            // An axis resting at one end (a trigger at -1) uses its whole travel; a centred stick
            // starts at 0.
            float restInBindDirection = moved > 0 ? rest : -rest;
            // A trigger resting at -1 and pulled to 0.2 moves by 1.2, giving GAMEPAD_AXIS with a
            // rest of -1 and so min -1. A stick at 0 pushed to -0.8 gives GAMEPAD_AXIS_NEGATIVE
            // with a rest of 0 and so min 0.
            float min = restInBindDirection < -0.5f ? -1f : 0f;
            VsswKeyConfigData.CustomBind bind;
            if (isAnalog()) {
                bind = new VsswKeyConfigData.CustomBind(type, jid, entry.getKey(), min, 1f);
            } else {
                bind = new VsswKeyConfigData.CustomBind(type, jid, entry.getKey());
                bind.setMinDeadzone(min);
            }
            capture(bind);
            return true;
        }
        return false;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // The title sits 20 pixels above the centre, and the grey prompt sits at the centre.
        guiGraphics.m_280137_(f_96547_, f_96539_.getString(), this.f_96543_ / 2, this.f_96544_ / 2 - 20, 0xFFFFFF);
        guiGraphics.m_280137_(f_96547_, Component.m_237115_("gui.valkyrien_space_war.config_press_key").getString(),
                this.f_96543_ / 2, this.f_96544_ / 2, 0x999999);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}

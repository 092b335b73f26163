// Stand-in for Minecraft: MouseHandler, the game's receiver of GLFW mouse events: it clicks, drags and
// scrolls the open screen, or presses mouse key mappings and turns the player.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class MouseHandler {
    private final Minecraft minecraft;
    private double f_91507_;
    private double f_91508_;
    private double accumulatedDX;
    private double accumulatedDY;
    private int activeButton = -1;
    private boolean mouseGrabbed;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setup(long window) {
        GLFW.glfwSetCursorPosCallback(window, this::m_91561_);
        GLFW.glfwSetMouseButtonCallback(window, this::m_91530_);
        GLFW.glfwSetScrollCallback(window, this::m_91526_);
    }

    private double guiX() {
        return f_91507_ / minecraft.m_91268_().m_85449_();
    }

    private double guiY() {
        return f_91508_ / minecraft.m_91268_().m_85449_();
    }

    private void m_91530_(long window, int button, int action, int mods) {
        boolean pressed = action == GLFW.GLFW_PRESS;
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            if (pressed) {
                activeButton = button;
                screen.m_6375_(guiX(), guiY(), button);
            } else {
                activeButton = -1;
                screen.m_6348_(guiX(), guiY(), button);
            }
            return;
        }
        InputConstants.Key key = InputConstants.Type.MOUSE.m_84895_(button);
        KeyMapping.m_90837_(key, pressed);
        if (pressed) {
            KeyMapping.m_90835_(key);
        }
    }

    private void m_91526_(long window, double xOffset, double yOffset) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            // The raw wheel offset goes to the screen, unlike Minecraft, which first scales it by
            // the wheel-sensitivity option.
            screen.m_6050_(guiX(), guiY(), yOffset);
            return;
        }
        // Forge asks the mods first; else the wheel moves the hotbar selection.
        if (MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(yOffset, f_91507_, f_91508_)) || minecraft.f_91074_ == null) {
            return;
        }
        Inventory inventory = minecraft.f_91074_.m_150109_();
        inventory.f_35977_ = Math.floorMod(inventory.f_35977_ - (int) Math.signum(yOffset), 9);
    }

    private void m_91561_(long window, double x, double y) {
        double dx = x - f_91507_;
        double dy = y - f_91508_;
        Screen screen = minecraft.f_91080_;
        // While a button is held this stub sends only the drag, unlike Minecraft, which also sends
        // a plain move first.
        if (screen != null && activeButton != -1) {
            f_91507_ = x;
            f_91508_ = y;
            screen.m_7979_(guiX(), guiY(), activeButton, dx, dy);
            return;
        }
        if (screen != null) {
            f_91507_ = x;
            f_91508_ = y;
            screen.m_94757_(guiX(), guiY());
            return;
        }
        if (mouseGrabbed && minecraft.m_91302_()) {
            accumulatedDX += dx;
            accumulatedDY += dy;
        }
        f_91507_ = x;
        f_91508_ = y;
        m_91523_();
    }

    // Turns the player by the movement gathered since the last turn, scaled by the sensitivity option.
    private void m_91523_() {
        double d = minecraft.f_91066_.m_231964_().m_231551_() * 0.6 + 0.2;
        double factor = d * d * d * 8.0;
        double turnX = accumulatedDX * factor;
        double turnY = accumulatedDY * factor;
        accumulatedDX = 0;
        accumulatedDY = 0;
        if (minecraft.f_91074_ != null && (turnX != 0 || turnY != 0)) {
            minecraft.f_91074_.m_146922_(minecraft.f_91074_.m_146908_() + (float) turnX * 0.15F);
            minecraft.f_91074_.m_146926_(Math.max(-90.0F, Math.min(90.0F, minecraft.f_91074_.m_146909_() + (float) turnY * 0.15F)));
        }
    }

    /**
     * Only the flag changes here; Minecraft also hides and locks the cursor through GLFW.
     */
    public void m_91601_() {
        this.mouseGrabbed = true;
    }

    public void m_91602_() {
        this.mouseGrabbed = false;
    }

}

// Stand-in for Minecraft: KeyboardHandler, the game's receiver of GLFW key events: it hands keys to the
// open screen, or presses the key mappings bound to them.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardHandler {
    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void setup(long window) {
        GLFW.glfwSetKeyCallback(window, this::m_90893_);
    }

    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        Screen screen = minecraft.f_91080_;
        if (screen != null) {
            boolean handled = action == GLFW.GLFW_RELEASE ? screen.m_7920_(key, scanCode, modifiers) : screen.m_7933_(key, scanCode, modifiers);
            if (!handled) MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
            return;
        }
        InputConstants.Key mapped = InputConstants.m_84827_(key, scanCode);
        if (action == GLFW.GLFW_RELEASE) {
            KeyMapping.m_90837_(mapped, false);
        } else {
            KeyMapping.m_90837_(mapped, true);
            KeyMapping.m_90835_(mapped);
        }
        // Forge: every key the game saw, for the mods' key handlers.
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action, modifiers));
    }

    // Typed characters go to the open screen (its focused child).
    public void charTyped(long window, int codePoint, int modifiers) {
        Screen screen = minecraft.f_91080_;
        if (screen != null && Character.isBmpCodePoint(codePoint)) {
            screen.m_5534_((char) codePoint, modifiers);
        }
    }
}

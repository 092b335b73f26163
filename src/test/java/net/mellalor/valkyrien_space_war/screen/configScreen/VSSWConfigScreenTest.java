package net.mellalor.valkyrien_space_war.screen.configScreen;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.*;

class VSSWConfigScreenTest {
    @Test
    void clickingABindAndPressingAKeyRebindsThatControl() {
        Minecraft mc = Game.get().minecraft;
        VSSWConfigScreen screen = new VSSWConfigScreen();
        mc.m_91152_(screen);
        mc.runAllTasks();
        screen.m_88315_(new GuiGraphics(mc.renderBuffers.m_110104_()), 0, 0, 0);

        // The first row's bind button: panel left 10 + 85, panel top 70 + border 4.
        double scale = mc.m_91268_().m_85449_();
        GLFW.moveCursor(1L, 100 * scale, 80 * scale);
        GLFW.pressMouseButton(1L, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
        assertInstanceOf(KeyCaptureScreen.class, mc.f_91080_);
        GLFW.pressKey(1L, GLFW.GLFW_KEY_K, 0, GLFW.GLFW_PRESS, 0);
        assertSame(screen, mc.f_91080_);
        mc.runAllTasks();

        GuiGraphics graphics = new GuiGraphics(mc.renderBuffers.m_110104_());
        screen.m_88315_(graphics, 0, 0, 0);
        assertTrue(graphics.drawnText.contains("K"), graphics.drawnText.toString());
        assertFalse(graphics.drawnText.contains("W"), graphics.drawnText.toString());
    }
}

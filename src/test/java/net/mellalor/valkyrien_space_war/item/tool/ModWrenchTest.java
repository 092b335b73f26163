/*
 * Places a small monitor and turns its picture with the wrench in rotate mode. It then raises the
 * tool strength to 1.5, switches to move mode and shifts the picture. Pitch, yaw and the two
 * offsets are read back from both the server and the client and compared with the start values.
 */
package net.mellalor.valkyrien_space_war.item.tool;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.base.VsswMonitorComponent;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModWrenchTest {
    /**
     * Reads the monitor at (11110, 70, 150) from the server or client level and returns pitch,
     * yaw, width offset and height offset in that order.
     */
    private static float[] picture(boolean client) {
        VsswMonitorComponent c = ((IVsswMonitorProvider) Game.game().level(client).m_7702_(new BlockPos(11110, 70, 150))).getMonitorComponent();
        return new float[]{c.getPitch(), c.getYaw(), c.getWidthOffset(), c.getHeightOffset()};
    }

    @Test
    void theWrenchTurnsAndMovesAMonitorsPictureByItsStep() {
        Game.play("key ESCAPE", "tp 11110 64 100", "place small_monitor 11110 70 150 0 0", "hold wrench");
        float[] start = picture(false);
        Game.play("use 11110 70 150 north", "use 11110 70 150 up sneak");
        assertTrue(Game.play("useitem", "useitem", "useitem sneak").contains("[chat] Tool strength: 1.5"));
        assertTrue(Game.play("key key.valkyrien_space_war.switch_tool_mode").contains("Tool mode: Move"));
        Game.play("use 11110 70 150 north", "use 11110 70 150 up sneak", "tick");
        // The turns happen at step 1, before the strength change, and the moves at 1.5 after it:
        // pitch -1, yaw +1, width offset -1.5, height offset +1.5.
        float[] expected = {start[0] - 1, start[1] + 1, start[2] - 1.5f, start[3] + 1.5f};
        assertArrayEquals(expected, picture(false));
        assertArrayEquals(expected, picture(true));
    }
}

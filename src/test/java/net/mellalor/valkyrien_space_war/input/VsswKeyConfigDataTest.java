/*
 * Tests VsswKeyConfigData.CustomBind on plain objects, with no game running. syncVelocityMode must
 * reach only mouse-movement binds. The deadzone setters clamp to the range -1 to 1 and return
 * false when they had to clamp.
 */
package net.mellalor.valkyrien_space_war.input;

import net.mellalor.valkyrien_space_war.input.VsswKeyConfigData.CustomBind;
import net.mellalor.valkyrien_space_war.input.VsswKeyConfigData.InputType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VsswKeyConfigDataTest {
    @Test
    void velocityModeReachesOnlyMouseMovementBinds() {
        VsswKeyConfigData data = new VsswKeyConfigData();
        CustomBind mouse = new CustomBind(InputType.MOUSE_MOVEMENT_NY, 1.0f, false);
        CustomBind axis = new CustomBind(InputType.GAMEPAD_AXIS, 0, 1, 0.1f, 0.9f);
        data.binds.put(1, mouse);
        data.binds.put(2, axis);
        // Turning velocity mode on changes the MOUSE_MOVEMENT_NY bind but not the GAMEPAD_AXIS
        // one, and leaves the mouse bind non-boolean.
        data.syncVelocityMode(true);
        assertTrue(mouse.isVelocityMode());
        assertFalse(axis.isVelocityMode());
        assertFalse(mouse.isBoolean);
    }

    @Test
    void deadzonesClampAndReportTheirEnds() {
        CustomBind bind = new CustomBind(InputType.GAMEPAD_AXIS, 0, 1);
        // -1.5 is clamped to -1 and reported as false; 0.5 is inside the range and reported as
        // true; 1.2 is clamped to 1 and reported as false.
        assertFalse(bind.setMinDeadzone(-1.5f));
        assertEquals(-1f, bind.getMinDeadzone());
        assertTrue(bind.setMaxDeadzone(0.5f));
        assertFalse(bind.setMaxDeadzone(1.2f));
        assertEquals(1f, bind.getMaxDeadzone());
    }
}

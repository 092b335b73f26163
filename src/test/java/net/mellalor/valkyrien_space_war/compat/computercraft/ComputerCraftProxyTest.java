/*
 * Calls a thruster's, a turret's and a seat's computer functions through the lua command, which
 * prints each call as "type.function -> result". The test checks both the values returned and the
 * errors for wrong argument types. The second test sits the player in the seat and checks that key
 * changes reach the computer as vssw_button_input and vssw_axis_input events.
 */
package net.mellalor.valkyrien_space_war.compat.computercraft;

import net.mellalor.valkyrien_space_war.Game;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ComputerCraftProxyTest {
    @Test
    void aComputerCallsTheThrusterTurretAndSeatFunctions() {
        // setTargetThrust fast passes a string where a number is expected, and setFire 1 passes a
        // number where a boolean is expected. Both must come back as bad-argument errors while the
        // rest of the batch still runs.
        String shown = Game.play("place normal_vector_thruster 17000 64 0 0 0", "lua 17000 64 0 setEulerAngles 30 10",
                "lua 17000 64 0 getEulerAngles", "lua 17000 64 0 getBaseDir", "lua 17000 64 0 clampDir 0 0 1",
                "lua 17000 64 0 setTargetDir 1 0 0", "lua 17000 64 0 getCurrentDir", "lua 17000 64 0 getCurrentDirOnParentShip",
                "lua 17000 64 0 setTargetThrust 0.5", "lua 17000 64 0 getCurrentThrust", "lua 17000 64 0 setTargetThrust fast",
                "place basic_energy_turret 17003 64 0", "lua 17003 64 0 setTargetAngle 45 10", "lua 17003 64 0 setFire true 0.5",
                "lua 17003 64 0 getYaw", "lua 17003 64 0 getPitch", "lua 17003 64 0 setFire 1",
                "place ship_control_seat_1 17006 64 0", "lua 17006 64 0 getAxis", "lua 17006 64 0 getButtons", "lua 17006 64 0 getKeyNames");
        // Angles set as 30 10 read back with the first value near -29.99, negated and with float
        // rounding.
        assertTrue(shown.contains("vssw_thruster.getEulerAngles -> [{1=-29.99"), shown);
        assertTrue(shown.contains("vssw_thruster.getBaseDir -> [{x=0.0, y=0.0, z=-1.0}]"), shown);
        // Right after setTargetDir 1 0 0, both the current direction and the direction on the
        // parent ship read +x.
        assertTrue(shown.contains("vssw_thruster.getCurrentDir -> [{x=1.0, y=0.0, z=0.0}]"), shown);
        assertTrue(shown.contains("vssw_thruster.getCurrentDirOnParentShip -> [{x=1.0, y=0.0, z=0.0}]"), shown);
        assertTrue(shown.contains("vssw_thruster.getCurrentThrust -> 0.5"), shown);
        assertTrue(shown.contains("vssw_thruster.setTargetThrust -> error: bad argument #1 (number expected, got string)"), shown);
        assertTrue(shown.contains("vssw_turret.getYaw -> "), shown);
        assertTrue(shown.contains("vssw_turret.setFire -> error: bad argument #1 (boolean expected, got number)"), shown);
        assertTrue(shown.contains("ship_control_seat.getAxis -> [{1=0.0, "), shown);
        assertTrue(shown.contains("ship_control_seat.getButtons -> [{1=false, "), shown);
        assertTrue(shown.contains("ship_control_seat.getKeyNames -> [{1=move_forward, 2=move_backward, "), shown);
    }

    @Test
    void theSeatQueuesItsInputChangesToTheAttachedComputer() {
        // Using the seat with the wrench held seats the player, so later key presses go to the
        // seat. Each "wait 600" gives the computer time before the next tick.
        Game.play("place ship_control_seat_1 17010 64 0", "lua 17010 64 0 getAxis", "hold wrench 0", "use 17010 64 0", "tick", "wait 600");
        String shown = Game.play("key C down", "wait 600", "tick", "key C up", "key S down", "wait 600", "tick", "lua 17010 64 0 getAxis");
        // Pressing C gives button 25 as true, and holding S gives axis 2 the value 1.0, which
        // getAxis also returns.
        assertTrue(shown.contains("[computer] event vssw_button_input [25, true]"), shown);
        assertTrue(shown.contains("[computer] event vssw_axis_input [2, 1.0]"), shown);
        assertTrue(shown.contains("ship_control_seat.getAxis -> [{1=") && shown.contains(", 2=1.0, 3="), shown);
        shown = Game.play("key S up", "key C down", "wait 600", "tick", "key C up", "key LEFT_SHIFT", "wait 600", "tick");
        // Releasing S brings axis 2 back to 0.0. LEFT_SHIFT comes last, after which the player
        // check must return null.
        assertTrue(shown.contains("[computer] event vssw_axis_input [2, 0.0]"), shown);
        assertNull(Game.game().player.m_20202_());
    }
}

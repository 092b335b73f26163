/*
 * Checks the ship control seat. Sitting and pressing C starts control with a chat message, held
 * keys reach the seat's input array and the computer's thruster level, and C with shift releases
 * the pilot on both server and client. A second test opens the sneak-use setup screen and sets the
 * camera yaw. A third checks the HUD's table-based trig just below zero.
 */
package net.mellalor.valkyrien_space_war.block.seat;

import static net.mellalor.valkyrien_space_war.Game.xyz;
import static org.junit.jupiter.api.Assertions.*;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntity;
import net.mellalor.valkyrien_space_war.function.util.ModMathUtil;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class ShipControlSeatTest {
    @Test
    void thePilotSitsTakesControlSteersAndStandsUp() {
        BlockPos fc = Game.flightShip(14000, 0, "basic_flight_control_computer");
        BlockPos seat = fc.m_7918_(-1, 0, 0);
        var game = Game.game();
        // Two ticks after sitting, the player rides a ShipControlSeatEntity; W held down gives
        // forward input 1, and after UP the computer's spThrusterLevel reads 4.
        String shown = Game.play("use " + xyz(seat), "tick 2", "key C", "key W down", "key UP", "tick 2");
        assertTrue(shown.contains("[chat] Control started"), shown);
        assertInstanceOf(ShipControlSeatEntity.class, game.player.m_20202_());
        BaseShipControlSeatBE be = (BaseShipControlSeatBE) game.level.m_7702_(seat);
        assertTrue(be.isControlling());
        assertEquals(1f, be.getInput()[0]);
        assertEquals(4, ((AbstractFlightControlBE) game.level.m_7702_(fc)).spThrusterLevel);

        // Releasing W must bring the input back to 0, and the rider must be gone from both the
        // server player and the client's local player.
        shown = Game.play("key W up", "key C", "key LEFT_SHIFT", "tick 2");
        assertTrue(shown.contains("[chat] Control released"), shown);
        assertEquals(0f, be.getInput()[0]);
        assertNull(game.player.m_20202_());
        assertNull(game.localPlayer.m_20202_());
    }

    @Test
    void sneakUseOpensTheSetupScreenWithTheChannelNamesAndSetsTheCamera() {
        BlockPos seat = Game.flightShip(14100, 0, "basic_flight_control_computer").m_7918_(-1, 0, 0);
        var game = Game.game();
        String shown = Game.play("tick", "use " + xyz(seat) + " up sneak", "tick", "screen");
        assertTrue(shown.contains("ShipControlSeatScreen"), shown);
        BaseShipControlSeatBE server = (BaseShipControlSeatBE) game.level.m_7702_(seat);
        // The channel names are read from the client-side seat, so they have been synced; there
        // are 20 of them, and the last is the ship's id followed by "-def".
        String[] names = ((BaseShipControlSeatBE) game.clientLevel.m_7702_(seat)).getRs_channels();
        assertEquals(20, names.length);
        assertEquals(server.getServerShip().getId() + "-def", names[19]);

        // END and then three backspaces clear up to three characters of the old yaw before 45 is
        // typed; the value must reach the server seat.
        Game.play("click yaw", "key END", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type yaw 45", "tick", "key ESCAPE");
        assertEquals(45f, server.getYaw());
    }

    @Test
    void theHudsTablesTakeAnAngleJustBelowZero() {
        // -1e-17 is a hair below zero, the edge case for a lookup by angle; each result must lie
        // within 0.001 of the exact values 0, 1 and 0.
        assertEquals(0, ModMathUtil.fastSin(-1e-17), 1e-3);
        assertEquals(1, ModMathUtil.fastCos(-1e-17), 1e-3);
        assertEquals(0, ModMathUtil.fastTan(-1e-17), 1e-3);
    }
}

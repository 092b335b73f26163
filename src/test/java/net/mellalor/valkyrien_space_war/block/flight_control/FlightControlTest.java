/*
 * Tests flight control computers by seating the player and pressing keys through Game.play, then
 * reading the server ship's velocity and its thrusters. piloted() builds a ship with
 * Game.flightShip at its own x and uses the block at offset (-1, 0, 0) from the computer. It then
 * presses C and waits five ticks. standUp() presses C and LEFT_SHIFT and asserts the player rides
 * nothing. Every seated test must call it before its assertions, so a failing check still leaves
 * the player standing.
 */
package net.mellalor.valkyrien_space_war.block.flight_control;

import static net.mellalor.valkyrien_space_war.Game.xyz;
import static org.junit.jupiter.api.Assertions.*;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;

class FlightControlTest {
    /** Seated at the ship's seat, with control taken. */
    private static AbstractFlightControlBE piloted(int x, String computer) {
        BlockPos fc = Game.flightShip(x, 0, computer);
        // The block used is the computer's position offset by (-1, 0, 0); taking control needs the
        // "tick" between the use and key C.
        Game.play("use " + xyz(fc.m_7918_(-1, 0, 0)), "tick", "key C", "tick 5");
        return (AbstractFlightControlBE) Game.game().level.m_7702_(fc);
    }

    private static void standUp() {
        Game.play("key C", "key LEFT_SHIFT", "tick");
        assertNull(Game.game().player.m_20202_());
    }

    @Test
    void thePilotsForwardKeyPushesTheShipThroughItsThrusters() {
        AbstractFlightControlBE fc = piloted(14200, "basic_flight_control_computer");
        // The thruster measured sits at offset (2, 0, -2) from the computer.
        AbstractThrusterBE pusher = (AbstractThrusterBE) Game.game().level.m_7702_(fc.m_58899_().m_7918_(2, 0, -2));
        Ship ship = fc.getServerShip();
        // The idle thrust and z velocity are taken before W is pressed, as the baseline for both
        // assertions.
        double idle = pusher.getCurrentThrust();
        double vz = ship.getVelocity().z();
        Game.play("key W down", "tick 5");
        double pushing = pusher.getCurrentThrust();
        Game.play("key W up");
        standUp();
        // W held for five ticks must raise this thruster's thrust above five times idle, and the
        // ship's z velocity by more than 1.
        assertTrue(pushing > 5 * idle, pushing + " against " + idle);
        assertTrue(ship.getVelocity().z() > vz + 1, ship.getVelocity() + " from " + vz);
    }

    @Test
    void eachModeTurnsThePilotsKeysIntoForceOnTheCreativeShip() {
        AbstractFlightControlBE fc = piloted(14300, "creative_flight_control_computer");
        Ship ship = fc.getServerShip();
        // Both modes must each gain more than 0.5 z velocity over five ticks of W.
        for (byte mode : new byte[]{AbstractFlightControlBE.AIRSHIP_MODE, AbstractFlightControlBE.SPACESHIP_MODE}) {
            fc.setMode(mode);
            double vz = ship.getVelocity().z();
            Game.play("key W down", "tick 5", "key W up");
            assertTrue(ship.getVelocity().z() > vz + 0.5, "mode " + mode + ": " + ship.getVelocity() + " from " + vz);
        }
        fc.setMode(AbstractFlightControlBE.FPV_MODE);
        // fall is y velocity before minus y velocity after five idle ticks, so a positive value
        // means the FPV ship sinks without throttle.
        double fall = ship.getVelocity().y();
        Game.play("tick 5");
        fall -= ship.getVelocity().y();
        double vy = ship.getVelocity().y();
        Game.play("key SPACE down", "tick 5", "key SPACE up");
        standUp();
        assertTrue(fall > 0, "without throttle the FPV ship sinks: " + fall);
        // SPACE held for five ticks must raise y velocity by more than 10.
        assertTrue(ship.getVelocity().y() > vy + 10, ship.getVelocity() + " from " + vy);
    }

    @Test
    void theEngineKeyTurnsTheThrustersOff() {
        AbstractFlightControlBE fc = piloted(14400, "basic_flight_control_computer");
        Game.play("key X", "tick 2");
        standUp();
        assertFalse(fc.isEngineOn());
        // After X and two ticks, every thruster the computer lists must report zero thrust.
        for (AbstractThrusterBE thruster : fc.getThrusters()) assertEquals(0, thruster.getCurrentThrust());
    }

    @Test
    void aClickBesideItsScreenOpensTheComputersDiscSlot() {
        BlockPos fc = Game.flightShip(14500, 0, "basic_flight_control_computer");
        // quickmove 27 moves the held disc, and the screen listing must then show it in slot 36.
        // The server's item handler slot 0 must hold it too.
        String shown = Game.play("use " + xyz(fc), "tick", "hold record_disc", "screen", "quickmove 27", "key ESCAPE");
        assertTrue(shown.contains("FlightControlScreen"), shown);
        assertTrue(shown.contains("slot 36: 1 valkyrien_space_war:record_disc"), shown);
        AbstractFlightControlBE be = (AbstractFlightControlBE) Game.game().level.m_7702_(fc);
        assertFalse(be.itemHandler.getStackInSlot(0).m_41619_());
    }
}

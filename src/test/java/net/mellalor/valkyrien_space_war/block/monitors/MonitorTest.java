/*
 * Tests the flight computer's monitor by pressing points on its screen with Game.pressScreen, each
 * given as fractions across and down the screen, and by mouse scrolling. computer() builds the
 * basic computer's ship at its own x and stands the player at z -3.5 facing the screen. The tests
 * then read the page index, flight mode, scroll offset and tuning values from the server and
 * client block entities. The press fractions are fixed, so moving a button on a page breaks these
 * tests.
 */
package net.mellalor.valkyrien_space_war.block.monitors;

import static net.mellalor.valkyrien_space_war.Game.xyz;
import static org.junit.jupiter.api.Assertions.*;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.block.monitors.pages.FCMainPage;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class MonitorTest {
    /** The basic computer's ship with the player standing north of it, facing its screen. */
    static AbstractFlightControlBE computer(int x) {
        BlockPos fc = Game.flightShip(x, 0, "basic_flight_control_computer");
        Game.play("tp " + (x + 0.5) + " 65 -3.5");
        return (AbstractFlightControlBE) Game.game().level.m_7702_(fc);
    }

    @Test
    void theScreensButtonsChooseAPageAndTheFlightMode() {
        AbstractFlightControlBE fc = computer(15000);
        BlockPos at = fc.m_58899_();
        // The monitor block entity sits at offset (1, 0, 0) from the computer.
        IVsswMonitorProvider monitor = (IVsswMonitorProvider) Game.game().level.m_7702_(at.m_7918_(1, 0, 0));
        assertInstanceOf(FCMainPage.class, monitor.getMonitorComponent().getPage());
        // The press at (0.17, 0.2265) must set PageIndex to 1 on both the server and the client.
        Game.play(Game.pressScreen(at, 0.17, 0.2265), "tick");
        assertEquals(1, Game.game().level.m_7702_(at).m_187480_().m_128451_("PageIndex"));
        assertEquals(1, Game.game().clientLevel.m_7702_(at).m_187480_().m_128451_("PageIndex"));
        // The second press picks the mode on page 1. The press at (0.045, 0.038) then leaves
        // PageIndex at 0, and the third test uses the same press between pages.
        Game.play(Game.pressScreen(at, 0.175, 0.355), "tick", Game.pressScreen(at, 0.045, 0.038), "tick");
        assertEquals(AbstractFlightControlBE.AIRSHIP_MODE, fc.getMode());
        assertEquals(0, Game.game().level.m_7702_(at).m_187480_().m_128451_("PageIndex"));
    }

    @Test
    void scrollingOverAParameterChangesItAndOverTheListMovesItOnTheClientToo() {
        AbstractFlightControlBE fc = computer(15100);
        BlockPos at = fc.m_58899_();
        Game.play(Game.pressScreen(at, 0.175, 0.29), "tick", "mouse scroll -2", "tick");
        // Two notches down give a client-side offset of -200 for list 0, that is 100 per notch.
        assertEquals(-200, ((IVsswMonitorProvider) Game.game().clientLevel.m_7702_(at)).getMonitorComponent().getScroll_offset(0));
        Game.play("mouse scroll 2", "tick", Game.pressScreen(at, 0.17, 0.4265), "tick", Game.pressScreen(at, 0.4125, 0.21), "mouse scroll 5", "tick");
        // After scrolling back and choosing a row and a parameter, five notches must leave spRotP
        // at 1.6.
        assertEquals(1.6f, fc.spRotP, 1e-4);
    }

    @Test
    void theThrusterTurretAndAlgorithmPagesActOnTheirRows() {
        AbstractFlightControlBE fc = computer(15200);
        BlockPos at = fc.m_58899_();
        // Both screens are opened from their pages' rows, so the text must name the thruster
        // screen and the turret screen.
        String shown = Game.play(Game.pressScreen(at, 0.17, 0.6265), "tick", Game.pressScreen(at, 0.26, 0.205), "tick", "screen", "key ESCAPE",
                Game.pressScreen(at, 0.045, 0.038), "tick", Game.pressScreen(at, 0.47, 0.2265), "tick", Game.pressScreen(at, 0.71, 0.205), "tick", "screen", "key ESCAPE");
        assertTrue(shown.contains("VectorThrusterScreen"), shown);
        assertTrue(shown.contains("MachineGunTurretScreen"), shown);
        // Starting from 5, the algorithm page's press at (0.875, 0.94) must leave the maximum
        // iteration at 35.
        fc.setMaxIteration(5);
        Game.play(Game.pressScreen(at, 0.045, 0.038), "tick", Game.pressScreen(at, 0.47, 0.6265), "tick", Game.pressScreen(at, 0.875, 0.94), "tick");
        assertEquals(35, fc.getMaxIteration());
    }
}

/*
 * Checks the fake thruster's screen and its redstone channel. Typed fields set its channel, flame
 * mode, scale and maximum thrust. Pressing a channel sender whose id and name match then drives it
 * at full thrust until the press ends. pressSender sets up and presses a sender two blocks south.
 */
package net.mellalor.valkyrien_space_war.block.thruster.normal;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class FakeThrusterBeTest {
    private static FakeThrusterBe thruster(int x) {
        return (FakeThrusterBe) Game.game().level.m_7702_(new BlockPos(x, 70, 120));
    }

    /** Sets the sender's channel through its screen, then presses it. */
    private static void pressSender(int x, String id, String name) {
        Game.play("hold", "place rs_channel_sender " + x + " 70 122", "use " + x + " 70 122 up sneak",
                "type id " + id, "type name " + name, "key ESCAPE", "use " + x + " 70 122", "tick");
    }

    @Test
    void theScreenSetsThrustFlameModeAndChannelAndTheChannelDrivesIt() {
        // Widgets 5 and 6 take the scale and the maximum thrust, and the Centroid Mode button
        // turns fake mode off.
        Game.play("hold", "tp 11110 64 100", "place fake_thruster 11110 70 120", "use 11110 70 120", "type id 7", "type name engine",
                "click Centroid Mode", "click 5", "key LEFT_CONTROL+A", "type 5 2.5",
                "click 6", "key LEFT_CONTROL+A", "type 6 3000000", "key ESCAPE", "tick");
        FakeThrusterBe be = thruster(11110);
        // The channel is the id and the name joined by a dash.
        assertEquals("7-engine", be.getRsChannel());
        assertFalse(be.isFakeMode());
        assertEquals(2.5f, be.getScale());
        assertEquals(3e6, be.getMaxThrust());

        pressSender(11112, "7", "engine");
        assertEquals(3e6, be.getCurrentThrust());
        // After 20 ticks the sender's press has ended, so the thrust drops to 0.
        Game.play("tick 20");
        assertEquals(0, be.getCurrentThrust());
    }

    @Test
    void theShipIdTakesDigitsOnlyAndOtherChannelsDoNotDriveIt() {
        // The id box keeps only digits, so 7a is stored as 7.
        Game.play("hold", "tp 11110 64 100", "place fake_thruster 11114 70 120", "use 11114 70 120", "type id 7a", "type name engine", "key ESCAPE", "tick");
        assertEquals("7-engine", thruster(11114).getRsChannel());
        // A sender on "engines" must not drive a thruster on "engine", so channels match by the
        // full name and not by prefix.
        pressSender(11116, "7", "engines");
        assertEquals(0, thruster(11114).getCurrentThrust());
    }
}

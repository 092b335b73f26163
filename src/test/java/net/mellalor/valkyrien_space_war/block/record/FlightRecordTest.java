/*
 * Records a ship's flight onto a record disc from the flight computer's record page, then plays it
 * back, by pressing places on the computer's screen given as fractions of its size. recorder
 * builds the ship, loads a disc and opens the record page. record presses the record button twice
 * around a run of ticks. The tests then read the computer's recording, replay, loop and selection
 * state and the record file saved in the world.
 */
package net.mellalor.valkyrien_space_war.block.record;

import static net.mellalor.valkyrien_space_war.Game.xyz;
import static net.mellalor.valkyrien_space_war.Game.pressScreen;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.List;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;

class FlightRecordTest {
    /** The basic computer's ship with a disc in its slot, its screen on the record page, the player north of it. */
    static AbstractFlightControlBE recorder(int x) {
        BlockPos fc = Game.flightShip(x, 0, "basic_flight_control_computer");
        // The disc goes in through the opened screen, which ESCAPE closes before the record page
        // is pressed on the block's own screen.
        Game.play("tp " + (x + 0.5) + " 65 -3.5", "use " + xyz(fc), "tick", "hold record_disc", "quickmove 27", "key ESCAPE",
                pressScreen(fc, 0.77, 0.2265), "tick");
        return (AbstractFlightControlBE) Game.game().level.m_7702_(fc);
    }

    /** Presses the record page's button to start, lets the ship rise for that many ticks, presses it again. */
    static String record(AbstractFlightControlBE fc, int ticks) {
        return Game.play(pressScreen(fc.m_58899_(), 0.1675, 0.14), "tick " + ticks, pressScreen(fc.m_58899_(), 0.1675, 0.14), "tick");
    }

    @Test
    void theRecordPageRecordsTheFlightOntoTheDiscAndReplaysIt() {
        AbstractFlightControlBE fc = recorder(17000);
        Ship ship = fc.getServerShip();
        Game.play(pressScreen(fc.m_58899_(), 0.1675, 0.14), "tick 20");
        assertTrue(fc.isRecording());
        Game.play(pressScreen(fc.m_58899_(), 0.1675, 0.14), "tick");
        // The height when recording stops is the top of the recorded climb; the replay must bring
        // the ship below it.
        double stoppedAt = ship.getTransform().getPositionInWorld().y();
        assertFalse(fc.isRecording());
        List<String> names = fc.getItemRecords();
        assertEquals(1, names.size());
        // A record is named after the ship's slug and a dash, and the new record becomes the
        // selection.
        assertTrue(names.get(0).startsWith(ship.getSlug() + "-"), names.toString());
        assertEquals(names.get(0), fc.select_rec);
        assertTrue(Files.exists(FcRecord.getRecordPath(Game.game().level, names.get(0))));

        // This press starts the replay of the selected record.
        Game.play(pressScreen(fc.m_58899_(), 0.395, 0.88), "tick");
        assertTrue(fc.isReplay);
        double lowest = Double.MAX_VALUE;
        // Samples the height every tick for 60 ticks and keeps the lowest, which must fall below
        // where recording stopped.
        for (int i = 0; i < 60; i++) {
            Game.play("tick");
            lowest = Math.min(lowest, ship.getTransform().getPositionInWorld().y());
        }
        assertTrue(lowest < stoppedAt, lowest + " against " + stoppedAt);
        // After 100 ticks of replay in all, a record about 20 ticks long has ended, so replay must
        // be off.
        Game.play("tick 40");
        assertFalse(fc.isReplay);
    }

    @Test
    void singleLoopKeepsReplaying() {
        AbstractFlightControlBE fc = recorder(17200);
        record(fc, 5);
        // The first press sets loop mode to SINGLE_LOOP and the second starts replay; after 100
        // ticks a 5-tick record must still be replaying.
        Game.play(pressScreen(fc.m_58899_(), 0.6175, 0.88), "tick", pressScreen(fc.m_58899_(), 0.395, 0.88), "tick 100");
        assertEquals(AbstractFlightControlBE.SINGLE_LOOP, fc.loop_mode);
        assertTrue(fc.isReplay);
    }

    @Test
    void deleteTakesTheSelectedRecordOffTheDisc() {
        AbstractFlightControlBE fc = recorder(17400);
        record(fc, 5);
        String name = fc.select_rec;
        // Delete removes the name from the disc and clears the selection, but the record file
        // stays in the world.
        Game.play(pressScreen(fc.m_58899_(), 0.833, 0.14), "tick");
        assertEquals(List.of(), fc.getItemRecords());
        assertEquals("", fc.select_rec);
        assertTrue(Files.exists(FcRecord.getRecordPath(Game.game().level, name)));
    }
}

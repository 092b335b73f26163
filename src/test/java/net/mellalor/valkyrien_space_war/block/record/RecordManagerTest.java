/*
 * Checks the record manager block's screen, which lists the world's saved records in one panel and
 * the disc's in the other, and moves a record onto the disc and back by clicking its name. clickOn
 * finds where the screen's text dump drew a name and turns that spot into a click.
 */
package net.mellalor.valkyrien_space_war.block.record;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

class RecordManagerTest {
    /** A click on the last place the screen drew that text (the right panel's row, once there are two). */
    private static String clickOn(String shown, String text) {
        // Matches every "text "..." at x,y" entry for this exact text; the loop keeps the last
        // match, and if there is none the assert fails with the whole dump as its message.
        Matcher m = Pattern.compile("text \"" + Pattern.quote(text) + "\" at (\\d+),(\\d+)").matcher(shown);
        String click = null;
        while (m.find()) click = "click " + m.group(1) + " " + m.group(2);
        assertNotNull(click, shown);
        return click;
    }

    @Test
    void itsScreenListsTheWorldsRecordsAndPutsThemOnAndOffTheDisc() {
        AbstractFlightControlBE fc = FlightRecordTest.recorder(17600);
        FlightRecordTest.record(fc, 5);
        String name = fc.select_rec;
        String shown = Game.play("tp 17600.5 66 -9.5", "place record_manager 17600 65 -12", "hold record_disc", "use 17600 65 -12", "tick",
                "quickmove 27", "tick", "screen");
        RecordManagerBE be = (RecordManagerBE) Game.game().level.m_7702_(new BlockPos(17600, 65, -12));
        // The disc starts empty even though the world holds the record just made.
        assertEquals(List.of(), be.getItemRecords());

        shown = Game.play(clickOn(shown, name), "tick", "screen");
        assertEquals(List.of(name), be.getItemRecords());
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is the
        // number of occurrences: the quoted name appears twice, once in each panel.
        assertEquals(2, shown.split(Pattern.quote("\"" + name + "\""), -1).length - 1, shown);

        // The second click lands on the disc panel's row and takes the record off again, leaving
        // the name shown once.
        shown = Game.play(clickOn(shown, name), "tick", "screen", "key ESCAPE");
        assertEquals(List.of(), be.getItemRecords());
        assertEquals(1, shown.split(Pattern.quote("\"" + name + "\""), -1).length - 1, shown);
    }
}

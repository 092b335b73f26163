/*
 * Drives the game with Game.play scripts of keys, clicks, gamepad axes, typed text and ticks. It
 * then searches the text a screen step returns, where drawn strings appear with their positions.
 * Each play call continues on the screen the previous one left open, so the steps within a test
 * must keep their order.
 */
package net.mellalor.valkyrien_space_war.screen.configScreen;

import java.nio.file.Files;
import java.nio.file.Path;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.input.KeyConfigManager;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VSSWConfigScreenTest {
    /** The first row (forward) shows its bind here; its dead zone box's text is centred at 231,81 once it is an axis. */
    private static final String FORWARD = "at 125,81";

    static void waitFor(Path file) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, then waits 300 ms more in every case; a file
        // that never appears still returns here and the read after it fails.
        for (int i = 0; i < 100 && !Files.exists(file); i++) Thread.sleep(50);
        Thread.sleep(300);
    }

    @Test
    void rOpensTheControlsWhereBindsAreReboundSavedResetAndLoaded() throws Exception {
        String shown = Game.play("key R", "click 100 80", "key K", "screen");
        assertTrue(shown.contains("text \"K\" " + FORWARD), shown);

        // Continues on the open controls screen: the axis is pushed to -1 for one tick then
        // released, and three backspaces empty the dead-zone box before 0.25 is typed.
        shown = Game.play("click 100 80", "gamepad axis 1 -1", "tick", "gamepad axis 1 0", "click 262 80",
                "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "text 0.25", "click 370 240", "screen");
        assertTrue(shown.contains("text \"-Axis 1\""), shown);
        assertTrue(shown.contains("text \"0.25\" at 231,81"), shown);
        // Exactly one of the two mode labels must be drawn, whichever the click at 370,240 leaves.
        assertTrue(shown.contains("text \"Vel Mode\" at 372,241") != shown.contains("text \"Pos Mode\" at 372,241"), shown);

        Path saved = KeyConfigManager.CONTROLS_DIR.resolve("mycontrols.json");
        Game.play("click Save", "type fileName mycontrols", "click Done");
        waitFor(saved);
        assertTrue(Files.readString(saved).contains("\"minDeadzone\": 0.25"));

        assertTrue(Game.play("click Reset", "click Yes", "wait 1000", "tick", "screen").contains("text \"W\" " + FORWARD));
        shown = Game.play("click Load", "click mycontrols.json", "tick", "screen", "key ESCAPE", "screen");
        assertTrue(shown.contains("text \"0.25\" at 231,81"), shown);
        assertTrue(shown.endsWith("No screen open\n"), shown);
        assertEquals("mycontrols.json", KeyConfigManager.getLastConfigFile());
    }

    @Test
    void resetAnsweredNoAndBadFileNamesChangeNothing() {
        Game.play("key R", "click 100 80", "key J");
        // The second Reset is left unanswered by ESCAPE; J staying bound shows neither prompt
        // reset anything.
        String shown = Game.play("click Reset", "click No",
                "click Reset", "key ESCAPE", "screen");
        assertTrue(shown.contains("text \"J\" " + FORWARD), shown);

        shown = Game.play("click Save", "type fileName ../mycontrols", "click Done", "screen");
        assertTrue(shown.contains("Invalid file name"), shown);
        shown = Game.play("click Cancel", "click Load", "type fileName nothing", "click Done", "screen");
        assertTrue(shown.contains("File not found"), shown);
        // The ../ name must not have written a file beside CONTROLS_DIR.
        assertFalse(Files.exists(KeyConfigManager.CONTROLS_DIR.getParent().resolve("mycontrols.json")));
        Game.play("click Cancel", "key ESCAPE");
    }
}

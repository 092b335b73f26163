/*
 * Exercises KeyConfigManager.loadConfig on files it cannot use: a missing file, and files that are
 * empty or cut off. Each must give the default binds, with W first, and must record CONFIG_FILE as
 * the last file loaded. For a missing file the defaults must also be written to disk under
 * CONTROLS_DIR.
 */
package net.mellalor.valkyrien_space_war.input;

import java.nio.file.Files;
import java.nio.file.Path;

import net.mellalor.valkyrien_space_war.Game;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.*;

class KeyConfigManagerTest {
    @Test
    void aMissingConfigGivesTheDefaultsWrittenAsDefaultJson() throws Exception {
        Game.get();
        Path defaults = KeyConfigManager.CONTROLS_DIR.resolve(KeyConfigManager.CONFIG_FILE);
        // Deleting the defaults file first makes sure the file checked below is written during
        // this call.
        Files.deleteIfExists(defaults);
        VsswKeyConfigData config = KeyConfigManager.loadConfig("gone.json");
        assertEquals(50, config.binds.size());
        assertEquals(GLFW.GLFW_KEY_W, config.binds.get(0).code);
        assertEquals(KeyConfigManager.CONFIG_FILE, KeyConfigManager.getLastConfigFile());
        // The file can appear after loadConfig returns, so the test waits up to five seconds for
        // it, then 300 ms more before reading it.
        for (int i = 0; i < 100 && !Files.exists(defaults); i++) Thread.sleep(50);
        Thread.sleep(300);
        assertTrue(Files.readString(defaults).contains("\"KEYBOARD\""));
    }

    @Test
    void anEmptyOrMalformedConfigGivesTheDefaults() throws Exception {
        Game.get();
        // The empty string and the unclosed binds array are both treated as unusable and fall back
        // to the defaults.
        for (String text : new String[]{"", "{\"binds\": ["}) {
            Files.writeString(KeyConfigManager.CONTROLS_DIR.resolve("broken.json"), text);
            VsswKeyConfigData config = KeyConfigManager.loadConfig("broken.json");
            assertEquals(GLFW.GLFW_KEY_W, config.binds.get(0).code);
            assertEquals(KeyConfigManager.CONFIG_FILE, KeyConfigManager.getLastConfigFile());
        }
        Game.defaultControls();
    }
}

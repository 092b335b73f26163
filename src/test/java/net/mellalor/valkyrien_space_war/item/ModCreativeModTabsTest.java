/*
 * Reads the creative tab listing printed by the game's tabs command. It checks the mod tab's id,
 * title, icon, item count of 36, first two items and last two items. The gravity gun and the test
 * gun must not appear anywhere in the output.
 */
package net.mellalor.valkyrien_space_war.item;

import net.mellalor.valkyrien_space_war.Game;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModCreativeModTabsTest {
    @Test
    void theTabListsTheModsItemsInItsOrder() {
        String shown = Game.play("tabs");
        assertTrue(shown.contains("tab valkyrien_space_war:valkyrien_space_war_tab \"Valkyrien Space War\" icon valkyrien_space_war:my_test_machine, 36 items: "
                + "valkyrien_space_war:alien_spawn_egg valkyrien_space_war:p2p_connector "), shown);
        assertTrue(shown.contains("valkyrien_space_war:normal_thruster valkyrien_space_war:fake_thruster\n"), shown);
        assertFalse(shown.contains("gravity_gun") || shown.contains("test_gun"), shown);
    }
}

/*
 * Writes a test-machine recipe, reloads data and reads JEI's dump: the machine category's title,
 * size and icon, and each recipe slot's role, position and contents.
 */
package net.mellalor.valkyrien_space_war.compat.jei;

import net.mellalor.valkyrien_space_war.Game;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JEITestModPluginTest {
    @Test
    void jeiShowsTheMachineCategoryWithEachRecipesSlots() throws Exception {
        Game.writeRecipe("jei_recipe", "valkyrien_space_war:shell_30mm", "valkyrien_space_war:wrench", 3);
        // /reload must come before the dump so the written recipe is listed.
        String shown = Game.play("/reload", "jei");
        assertTrue(shown.contains("category valkyrien_space_war:my_test_machine \"Test Machine\" 105x70, icon valkyrien_space_war:my_test_machine, "), shown);
        assertTrue(shown.contains("recipe MyTestMachineRecipe: INPUT at 15,13 [valkyrien_space_war:shell_30mm], INPUT at 15,46 [valkyrien_space_war:wrench], OUTPUT at 80,30 3 valkyrien_space_war:my_test_machine"), shown);
    }
}

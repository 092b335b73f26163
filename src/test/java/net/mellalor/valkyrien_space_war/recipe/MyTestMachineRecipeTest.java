/*
 * Writes a machine recipe file for a riveter followed by a record disc, reloads, and finds the
 * recipe on the server by the path machine_recipe. It must match only those two items, only in
 * that order and only on the server level, and its result stack holds 1 item. The copy the client
 * received must carry the same id and the same ingredients in the same order.
 */
package net.mellalor.valkyrien_space_war.recipe;

import java.util.List;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.item.ModItems;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MyTestMachineRecipeTest {
    @Test
    void aRecipeFromJsonMatchesItsTwoInputsInOrderOnTheServer() throws Exception {
        Game.writeRecipe("machine_recipe", "valkyrien_space_war:riveter", "valkyrien_space_war:record_disc", 1);
        Game.play("/reload");
        var game = Game.game();
        MyTestMachineRecipe recipe = game.level.m_7465_().m_44013_(MyTestMachineRecipe.Type.INSTANCE).stream()
                .filter(r -> r.m_6423_().m_135815_().equals("machine_recipe")).findFirst().orElseThrow();
        ItemStack riveter = new ItemStack(ModItems.RIVETER.get());
        ItemStack disc = new ItemStack(ModItems.RECORD_DISC.get());
        assertTrue(recipe.m_5818_(container(riveter, disc), game.level));
        // The two items in the wrong order do not match.
        assertFalse(recipe.m_5818_(container(disc, riveter), game.level));
        // An empty second slot does not match.
        assertFalse(recipe.m_5818_(container(riveter, ItemStack.f_41583_), game.level));
        // The same items do not match when the client level is passed.
        assertFalse(recipe.m_5818_(container(riveter, disc), game.clientLevel));
        assertEquals(1, recipe.m_8043_(null).m_41613_());

        List<MyTestMachineRecipe> sent = game.clientLevel.m_7465_().m_44013_(MyTestMachineRecipe.Type.INSTANCE);
        MyTestMachineRecipe copy = sent.stream().filter(r -> r.m_6423_().equals(recipe.m_6423_())).findFirst().orElseThrow();
        assertTrue(copy.m_7527_().get(0).test(riveter) && copy.m_7527_().get(1).test(disc));
    }

    /**
     * Builds a two-slot container with the first stack in slot 0 and the second in slot 1.
     */
    private static SimpleContainer container(ItemStack first, ItemStack second) {
        SimpleContainer container = new SimpleContainer(2);
        container.m_6836_(0, first);
        container.m_6836_(1, second);
        return container;
    }
}

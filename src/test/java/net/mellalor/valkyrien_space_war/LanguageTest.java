/*
 * Builds the list of translation keys the mod must supply and asserts that the loaded Language has
 * each one. The list holds three fixed keys, every mod block, every mod item that is not a
 * BlockItem, every mod entity type's key, every key mapping's name and every input name. Each
 * assertion names the missing key. A final check confirms that a held item's tooltip text reaches
 * the game's printed output.
 */
package net.mellalor.valkyrien_space_war;

import java.util.ArrayList;
import java.util.List;

import net.mellalor.valkyrien_space_war.input.VsswInputState;
import net.minecraft.client.KeyMapping;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The mod's en_us.json is the client's language: every name the mod registers or shows has its text there. */
class LanguageTest {
    @Test
    void everyNameOfTheModHasItsText() {
        // Game.get() loads the launcher, whose key mappings are read here.
        List<KeyMapping> mappings = Game.get().keyMappings;
        List<String> keys = new ArrayList<>(List.of("creativetab.valkyrien_space_war_tab", "gui.category.vssw", "death.attack.energy_projectile"));
        for (ResourceLocation id : ForgeRegistries.BLOCKS.getKeys()) {
            if (id.m_135827_().equals("valkyrien_space_war")) keys.add("block.valkyrien_space_war." + id.m_135815_());
        }
        for (ResourceLocation id : ForgeRegistries.ITEMS.getKeys()) {
            Item item = ForgeRegistries.ITEMS.getValue(id);
            // BlockItems are skipped because a block's item is named by the block's key, already
            // added above.
            if (id.m_135827_().equals("valkyrien_space_war") && !(item instanceof BlockItem)) keys.add("item.valkyrien_space_war." + id.m_135815_());
        }
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES.getValues()) {
            // Entity types are filtered by their registry namespace and contribute the key
            // returned by m_20675_.
            if (ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("valkyrien_space_war")) keys.add(type.m_20675_());
        }
        for (KeyMapping mapping : mappings) keys.add(mapping.m_90860_());
        keys.addAll(List.of(VsswInputState.keyNames));
        // The key is the failure message, so a failing run names the absent entry.
        keys.forEach(key -> assertTrue(Language.m_128107_().m_6722_(key), key));

        // Holding the item and then emptying the hand must print its tooltip line, indented by two
        // spaces.
        assertTrue(Game.play("hold fake_thruster", "hold").contains("\n  Pushes the ship it is placed on\n"));
    }
}

/*
 * Runs data generation through the launcher into a temporary directory. It checks that blockstate,
 * item model, loot modifier and tag files are written, that each registered block gets a loot
 * table naming itself, and the mining tags.
 */
package net.mellalor.valkyrien_space_war.datagen;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import launcher.Launcher;
import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.ModBlocks;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DataGenerationTest {
    @Test
    void theDataRunWritesEveryProvidersFilesAndALootTablePerBlock() throws Exception {
        // The game is brought up before the data run, so the registries read below are filled.
        Game.get();
        Path out = Files.createTempDirectory("generated");
        List<Path> written = Launcher.runData(out);
        assertTrue(written.contains(out.resolve("assets/valkyrien_space_war/blockstates/small_monitor.json")));
        assertTrue(written.contains(out.resolve("assets/valkyrien_space_war/models/item/wrench.json")));
        assertTrue(written.contains(out.resolve("data/forge/loot_modifiers/global_loot_modifiers.json")));
        assertTrue(Files.readString(out.resolve("data/valkyrien_space_war/tags/items/record_disc.json")).contains("valkyrien_space_war:record_disc"));
        String pickaxe = Files.readString(out.resolve("data/minecraft/tags/blocks/mineable/pickaxe.json"));
        String ironTool = Files.readString(out.resolve("data/minecraft/tags/blocks/needs_iron_tool.json"));
        for (RegistryObject<?> block : ModBlocks.BLOCKS.getEntries()) {
            String id = block.getId().toString();
            String table = Files.readString(out.resolve("data/valkyrien_space_war/loot_tables/blocks/" + block.getId().m_135815_() + ".json"));
            assertTrue(table.contains("\"name\": \"" + id + "\""), id);
            // Comparing two booleans checks both ways: every block except the ship assembler is in
            // the pickaxe tag, and the assembler is not.
            assertEquals(pickaxe.contains(id), !id.endsWith("ship_assembler"), id);
            // The iron-tool tag also leaves out ids containing rs_channel. Any other block missing
            // from it, or one of these present in it, fails the test.
            assertEquals(ironTool.contains(id), !id.endsWith("ship_assembler") && !id.contains("rs_channel"), id);
        }
    }
}

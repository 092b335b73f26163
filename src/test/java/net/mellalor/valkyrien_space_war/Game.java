package net.mellalor.valkyrien_space_war;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import launcher.Launcher;
import launcher.Verbs;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;

/** The mod loaded once per test run by the stand-in host's launcher, as the player starts it. */
public final class Game {
    private static Launcher launcher;
    private static launcher.Game game;
    private static Verbs verbs;
    private static final ByteArrayOutputStream shown = new ByteArrayOutputStream();

    private Game() {
    }

    public static synchronized Launcher get() {
        if (launcher == null) {
            try {
                launcher = Launcher.load(Files.createTempDirectory("vssw"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return launcher;
    }

    /** The integrated game the launcher runs, started on first use. */
    public static synchronized launcher.Game game() {
        if (game == null) {
            game = new launcher.Game(get(), ModNetworkHandler.INSTANCE);
            verbs = new Verbs(game, new PrintStream(shown, true, StandardCharsets.UTF_8));
        }
        return game;
    }

    /** Runs the player's verbs, as typed into the launcher, and returns what the game printed. */
    public static synchronized String play(String... lines) {
        game();
        shown.reset();
        for (String line : lines) {
            verbs.run(line);
        }
        return shown.toString(StandardCharsets.UTF_8);
    }

    /** A 3x3 wall with a thruster in its middle at z - 1, the assembler at (x, 65, z) looking south, so its back is the wall. */
    public static String assembleShip(int x, int z) {
        String[] lines = new String[11];
        int n = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                String block = dx == 0 && dy == 0 ? "normal_thruster" : "minecraft:iron_block";
                lines[n++] = "place " + block + " " + (x + dx) + " " + (65 + dy) + " " + (z - 1);
            }
        }
        lines[n++] = "place ship_assembler " + x + " 65 " + z + " 0 0";
        lines[n] = "use " + x + " 65 " + z;
        return play(lines);
    }

    /** A my_test_machine recipe of the two inputs, written to a data pack of the world; /reload reads it. */
    public static void writeRecipe(String name, String first, String second, int count) throws java.io.IOException {
        java.nio.file.Path file = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world/datapacks/tests/data/valkyrien_space_war/recipes/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"type\": \"valkyrien_space_war:my_test_machine\", \"ingredients\": [{\"item\": \"" + first + "\"}, {\"item\": \""
                + second + "\"}], \"output\": {\"item\": \"valkyrien_space_war:my_test_machine\", \"count\": " + count + "}}");
    }
}

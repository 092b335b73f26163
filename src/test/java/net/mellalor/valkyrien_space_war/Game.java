package net.mellalor.valkyrien_space_war;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import launcher.Launcher;
import launcher.Verbs;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.impl.game.ships.ShipObjectServerWorld;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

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

    public static String xyz(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    /** The player goes to (x, z) and makes the ship of assembleShip(x, z); returns the shipyard place of the wall's top middle block. */
    public static BlockPos shipAt(int x, int z) {
        play("tp " + x + " 64 " + (z + 3));
        assembleShip(x, z);
        for (Ship ship : VSGameUtilsKt.getAllShips(game().level)) {
            if (ship.getTransform().getPositionInWorld().distance(x + 0.5, 65.5, z - 0.5) < 1e-6) {
                Vector3d top = VsUtil.getWorldToShipTransform(ship).transformPosition(new Vector3d(x + 0.5, 66.5, z - 0.5));
                return new BlockPos((int) Math.floor(top.x), (int) Math.floor(top.y), (int) Math.floor(top.z));
            }
        }
        throw new AssertionError("no ship at " + x + ", " + z);
    }

    /** shipAt(x, z) with a servo of that kind on the wall's top middle block, looking up, and an iron block on it, the player's hand empty; returns the servo's place. */
    public static BlockPos servoOnShip(String kind, int x, int z) {
        BlockPos servo = shipAt(x, z).m_7494_();
        play("place " + kind + " " + xyz(servo) + " 0 90", "place minecraft:iron_block " + xyz(servo.m_7494_()), "hold");
        return servo;
    }

    /** The kinds of the constraints joining these two bodies, in id order. */
    public static List<String> constraintKinds(long body0, long body1) {
        ServerLevel level = game().level;
        return VsUtil.getShipConstraintsID(level, body0).stream().sorted().map(id -> VsUtil.getConstraintsByID(level, id))
                .filter(c -> c.getShipId1() == body1 || c.getShipId0() == body1).map(c -> c.getClass().getSimpleName()).toList();
    }

    public static boolean collide(long body0, long body1) {
        return ((ShipObjectServerWorld) VsUtil.getShipObjectWorldCore(game().level)).collides(body0, body1);
    }

    /** As assembleShip, with the given block in the wall's middle. */
    public static String assembleShip(int x, int z, String middle) {
        play("place " + middle + " " + x + " 65 " + (z - 1) + " 0 0");
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx != 0 || dy != 0) play("place minecraft:iron_block " + (x + dx) + " " + (65 + dy) + " " + (z - 1));
            }
        }
        return play("place ship_assembler " + x + " 65 " + z + " 0 0", "use " + x + " 65 " + z);
    }

    /** The ship assembled with assembleShip(x, z, ...), found where it stands before moving. */
    public static Ship assembledShip(int x, int z) {
        for (Ship ship : VSGameUtilsKt.getAllShips(game().level)) {
            if (ship.getTransform().getPositionInWorld().distance(x + 0.5, 65.5, z - 0.5) < 1e-6) return ship;
        }
        throw new AssertionError("no ship at " + x + ", " + z);
    }

    /** The shipyard block of the ship where the world block stood. */
    public static BlockPos toShip(Ship ship, BlockPos world) {
        Vector3d p = ship.getTransform().getWorldToShip().transformPosition(new Vector3d(world.m_123341_() + 0.5, world.m_123342_() + 0.5, world.m_123343_() + 0.5));
        return new BlockPos((int) Math.floor(p.x), (int) Math.floor(p.y), (int) Math.floor(p.z));
    }

    /** A my_test_machine recipe of the two inputs, written to a data pack of the world; /reload reads it. */
    public static void writeRecipe(String name, String first, String second, int count) throws java.io.IOException {
        java.nio.file.Path file = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world/datapacks/tests/data/valkyrien_space_war/recipes/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"type\": \"valkyrien_space_war:my_test_machine\", \"ingredients\": [{\"item\": \"" + first + "\"}, {\"item\": \""
                + second + "\"}], \"output\": {\"item\": \"valkyrien_space_war:my_test_machine\", \"count\": " + count + "}}");
    }
}

package net.mellalor.valkyrien_space_war;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.Gson;

import launcher.Launcher;
import launcher.Verbs;
import net.mellalor.valkyrien_space_war.block.flight_control.BasicFlightControlComputerBE;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.input.KeyConfigManager;
import net.mellalor.valkyrien_space_war.input.VsswKeyConfigData;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3d;
import org.lwjgl.glfw.GLFW;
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
        return assembleShip(x, z, "normal_thruster");
    }

    public static String xyz(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    /** The player goes to (x, z) and makes the ship of assembleShip(x, z); returns the shipyard place of the wall's top middle block. */
    public static BlockPos shipAt(int x, int z) {
        play("tp " + x + " 64 " + (z + 3));
        assembleShip(x, z);
        return toShip(assembledShip(x, z), new BlockPos(x, 66, z - 1));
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

    /**
     * A 5x5 floor at y 65 centred on (x, z) made a ship by an assembler above it looking down: the
     * computer in the middle, a seat west of it looking south, a small monitor east, a radar south,
     * a machine gun turret south-east, normal thrusters at the corners (north-west and south-east
     * lifting, north-east and south-west pushing south) and at the middles of the edges (north and
     * south pushing down, west and east pushing north), all linked to the computer by the P2P
     * connector; the player then stands at (x, 66, z + 5) with an empty hand. Returns the
     * computer's place in the shipyard.
     */
    public static BlockPos flightShip(int x, int z, String computer) {
        defaultControls();
        Set<Long> before = new HashSet<>();
        VSGameUtilsKt.getAllShips(game().level).forEach(s -> before.add(s.getId()));
        play("tp " + (x + 0.5) + " 66 " + (z + 5.5),
                "place " + computer + " " + x + " 65 " + z + " 0 0",
                "place ship_control_seat_1 " + (x - 1) + " 65 " + z + " 0 0",
                "place small_monitor " + (x + 1) + " 65 " + z + " 180 0",
                "place creative_mode_radar " + x + " 65 " + (z + 1),
                "place machine_gun_turret " + (x + 1) + " 65 " + (z + 1) + " 0 0",
                "place normal_thruster " + (x - 2) + " 65 " + (z - 2) + " 0 -90",
                "place normal_thruster " + (x + 2) + " 65 " + (z + 2) + " 0 -90",
                "place normal_thruster " + (x + 2) + " 65 " + (z - 2) + " 0 0",
                "place normal_thruster " + (x - 2) + " 65 " + (z + 2) + " 0 0",
                "place normal_thruster " + x + " 65 " + (z - 2) + " 0 90",
                "place normal_thruster " + x + " 65 " + (z + 2) + " 0 90",
                "place normal_thruster " + (x - 2) + " 65 " + z + " 180 0",
                "place normal_thruster " + (x + 2) + " 65 " + z + " 180 0",
                "place ship_assembler " + x + " 66 " + z + " 0 -90",
                "use " + x + " 66 " + z);
        Ship ship = null;
        for (Ship s : VSGameUtilsKt.getAllShips(game().level)) if (!before.contains(s.getId())) ship = s;
        BlockPos fc = toShip(ship, new BlockPos(x, 65, z));
        List<String> link = new ArrayList<>(List.of("hold p2p_connector", "use " + xyz(fc)));
        for (int[] d : new int[][]{{-1, 0}, {1, 0}, {0, 1}, {1, 1}, {-2, -2}, {2, 2}, {2, -2}, {-2, 2}, {0, -2}, {0, 2}, {-2, 0}, {2, 0}}) {
            link.add("use " + xyz(fc.m_7918_(d[0], 0, d[1])));
        }
        link.add("hold");
        play(link.toArray(String[]::new));
        return fc;
    }

    /**
     * A right click on the basic computer's own screen (its north face, when placed looking south)
     * at that point of the page.
     */
    public static String pressScreen(BlockPos fc, double x, double y) {
        return "use " + xyz(fc) + " north " + (BasicFlightControlComputerBE.DEF_WIDTH_OFFSET + BasicFlightControlComputerBE.WIDTH_SIZE * x) / 16
                + " " + (BasicFlightControlComputerBE.DEF_HEIGHT_OFFSET + BasicFlightControlComputerBE.HEIGHT_SIZE * y) / 16;
    }

    /** The seat's controls are the defaults again (another test may have rebound them): saved, and on disk. */
    public static void defaultControls() {
        Path file = KeyConfigManager.CONTROLS_DIR.resolve(KeyConfigManager.CONFIG_FILE);
        for (int i = 0; i < 500; i++) {
            // The saves run on a pool in no set order: an older one may land after this one.
            if (i % 50 == 0) KeyConfigManager.saveConfig(KeyConfigManager.createDefaultConfig(), KeyConfigManager.CONFIG_FILE);
            try {
                VsswKeyConfigData saved = new Gson().fromJson(Files.readString(file), VsswKeyConfigData.class);
                if (saved.binds.get(0).code == GLFW.GLFW_KEY_W && KeyConfigManager.getLastConfigFile().equals(KeyConfigManager.CONFIG_FILE)) return;
            } catch (Exception e) {
                // not written yet
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("the default controls were not saved");
    }

    /** A my_test_machine recipe of the two inputs, written to a data pack of the world; /reload reads it. */
    public static void writeRecipe(String name, String first, String second, int count) throws java.io.IOException {
        java.nio.file.Path file = net.minecraftforge.fml.loading.FMLPaths.GAMEDIR.get().resolve("world/datapacks/tests/data/valkyrien_space_war/recipes/" + name + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, "{\"type\": \"valkyrien_space_war:my_test_machine\", \"ingredients\": [{\"item\": \"" + first + "\"}, {\"item\": \""
                + second + "\"}], \"output\": {\"item\": \"valkyrien_space_war:my_test_machine\", \"count\": " + count + "}}");
    }
}

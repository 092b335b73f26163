package net.mellalor.valkyrien_space_war;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import launcher.Launcher;
import launcher.Verbs;
import net.mellalor.valkyrien_space_war.block.flight_control.BasicFlightControlComputerBE;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.minecraft.core.BlockPos;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.Ship;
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
        Set<Long> before = new HashSet<>();
        VSGameUtilsKt.getAllShips(game().level).forEach(s -> before.add(s.getId()));
        play("/tp " + x + " 66 " + (z + 5),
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
        Vector3d c = VsUtil.getWorldToShipTransform(ship).transformPosition(new Vector3d(x + 0.5, 65.5, z + 0.5));
        BlockPos fc = new BlockPos((int) Math.floor(c.x), (int) Math.floor(c.y), (int) Math.floor(c.z));
        List<String> link = new ArrayList<>(List.of("hold p2p_connector", "use " + at(fc)));
        for (int[] d : new int[][]{{-1, 0}, {1, 0}, {0, 1}, {1, 1}, {-2, -2}, {2, 2}, {2, -2}, {-2, 2}, {0, -2}, {0, 2}, {-2, 0}, {2, 0}}) link.add("use " + at(fc.m_7918_(d[0], 0, d[1])));
        link.add("hold nothing");
        play(link.toArray(String[]::new));
        return fc;
    }

    /** "x y z" of the place, as the verbs take it. */
    public static String at(BlockPos pos) {
        return pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_();
    }

    /**
     * A right click on the basic computer's own screen (its north face, when placed looking south)
     * at that point of the page.
     */
    public static String pressScreen(BlockPos fc, double x, double y) {
        return "use " + at(fc) + " north " + (BasicFlightControlComputerBE.DEF_WIDTH_OFFSET + BasicFlightControlComputerBE.WIDTH_SIZE * x) / 16
                + " " + (BasicFlightControlComputerBE.DEF_HEIGHT_OFFSET + BasicFlightControlComputerBE.HEIGHT_SIZE * y) / 16;
    }
}

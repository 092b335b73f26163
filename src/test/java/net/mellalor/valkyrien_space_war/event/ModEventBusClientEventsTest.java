/*
 * Places blocks, a seat, particles and a thrusting ship, then reads the launcher's "frame" dump of
 * what was drawn. The dump covers block entities by type, entities, the held item, particle
 * classes, render stages and sounds. Placed blocks sit 3 apart along x from 16000 at y 64, z 5.
 */
package net.mellalor.valkyrien_space_war.event;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.particle.HighExplosionParticlePacket;
import net.mellalor.valkyrien_space_war.network.turret.MuzzleFlashPacket;
import net.mellalor.valkyrien_space_war.particle.ModParticles;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Vector3d;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

import static org.junit.jupiter.api.Assertions.*;

/** What the game's renderer draws each frame, on the stand-in's buffers: the launcher's frame tells it. */
class ModEventBusClientEventsTest {
    /**
     * Index i is placed at x 16000 + 3i, so ship_control_seat_1 at index 10 lands on 16030, the
     * block the wrench is then used on.
     */
    private static final String[] DRAWN_BLOCKS = {"my_test_machine", "basic_flight_control_computer", "large_horizontal_monitor",
            "full_size_monitor", "small_monitor", "servo_motor", "servo_cylinder", "two_axis_servo_motor", "three_axis_servo_motor",
            "servo_almighty", "ship_control_seat_1", "basic_energy_turret", "luv_energy_turret", "machine_gun_turret",
            "small_vector_thruster", "normal_vector_thruster", "large_vector_thruster", "normal_thruster", "fake_thruster"};

    @Test
    void everyPlacedBlockHeldItemAndSeatIsDrawn() {
        List<String> lines = new ArrayList<>(List.of("tp 16030 66 -5"));
        for (int i = 0; i < DRAWN_BLOCKS.length; i++) lines.add("place " + DRAWN_BLOCKS[i] + " " + (16000 + 3 * i) + " 64 5");
        lines.add("hold wrench 0");
        lines.add("use 16030 64 5");
        lines.add("tick");
        lines.add("hold servo_motor");
        // The frame is a separate play after the tick, so it draws the seated player and the newly
        // held item.
        String shown = Game.play(lines.toArray(String[]::new)) + Game.play("frame");
        // Every type with a registered renderer must appear in the frame. A renderer added later
        // therefore needs its block in DRAWN_BLOCKS.
        for (ResourceLocation type : Game.get().renderers.getBlockEntityRenderers().keySet().stream().map(ForgeRegistries.BLOCK_ENTITY_TYPES::getKey).toList()) {
            assertTrue(shown.contains("block entity: " + type + " at "), type + " in " + shown);
        }
        assertTrue(shown.contains("ship_control_seat_1_be at 16030, 64, 5 ("), shown);
        assertTrue(shown.contains("entity: valkyrien_space_war:ship_control_seat_entity at 16030.50"), shown);
        assertTrue(shown.contains("item: valkyrien_space_war:servo_motor FIRST_PERSON_RIGHT_HAND"), shown);
        assertFalse(shown.contains("Error"), shown);
        // Shift leaves the seat so later tests do not start seated.
        Game.play("hold servo_motor 0", "key LEFT_SHIFT", "tick");
        assertNull(Game.game().player.m_20202_());
    }

    @Test
    void theSeatOnAFlightShipDrawsItsWholeHologram() {
        // The seat is one block toward -x from the position flightShip returns.
        BlockPos seat = Game.flightShip(16500, 0, "basic_flight_control_computer").m_7918_(-1, 0, 0);
        Matcher drawn = Pattern.compile("ship_control_seat_1_be at " + seat.m_123344_() + " \\((\\d+) vertices\\)").matcher(Game.play("frame"));
        assertTrue(drawn.find());
        // Off a ship the seat draws its model (1392 vertices) and a notice; on one, the hologram too.
        assertTrue(Integer.parseInt(drawn.group(1)) > 1392, drawn.group());
    }

    @Test
    void explosionsAndMuzzleFlashesMakeEveryParticleTheyName() {
        Game.play("tp 16100 66 -5", "place machine_gun_turret 16100 64 5", "place minecraft:iron_block 16100 69 10", "place minecraft:iron_block 16101 70 10");
        var player = Game.game().player;
        // Both packets go to the player so that the client spawns the particles.
        ModNetworkHandler.sendToPlayer(player, new HighExplosionParticlePacket(16100, 70, 10, 4, 1, new Vector3f(0, 1, 0), 20));
        ModNetworkHandler.sendToPlayer(player, new MuzzleFlashPacket(new BlockPos(16100, 64, 5)));
        // Nothing in the mod makes a shockwave; one is added as any particle is.
        Game.game().clientLevel.m_7106_(ModParticles.SHOCKWAVE_PARTICLE.get(), 16100, 70, 10, 0, 0, 0);
        String shown = Game.play("tick 3", "frame");
        for (String particle : new String[]{"HighExplosionParticle", "ExplosionSmokeParticle", "SmokeRingParticle", "DebrisParticle", "MuzzleFlashSmokeParticle", "ShockwaveParticle"}) {
            // Each particle class name must end a line of the dump, so a longer name that merely
            // starts the same does not count.
            assertTrue(shown.contains(" " + particle + "\n"), particle + " in " + shown);
        }
        assertTrue(shown.contains("particles drawn ("), shown);
    }

    @Test
    void aShipFlyingAgainstAThrusterDrawsItsTrailAndSoundsPlay() {
        // Three thrusters stand in a column at z -101, at yaw 180, 0 and 180 from bottom to top,
        // each flanked by iron blocks. The assembler at z -100 makes the ship whose position is
        // (16300.5, 65.5, -100.5).
        String[] lines = {"tp 16300 66 -106", "place minecraft:iron_block 16299 64 -101", "place normal_thruster 16300 64 -101 180 0",
                "place minecraft:iron_block 16301 64 -101", "place minecraft:iron_block 16299 65 -101", "place normal_thruster 16300 65 -101 0 0",
                "place minecraft:iron_block 16301 65 -101", "place minecraft:iron_block 16299 66 -101", "place normal_thruster 16300 66 -101 180 0",
                "place minecraft:iron_block 16301 66 -101", "place ship_assembler 16300 65 -100 0 0", "use 16300 65 -100"};
        Game.play(lines);
        Ship ship = null;
        // Keeps the last ship whose position matches the assembler's centre.
        for (Ship s : VSGameUtilsKt.getAllShips(Game.game().level)) {
            if (new Vector3d(s.getTransform().getPositionInWorld()).distance(16300.5, 65.5, -100.5) < 1e-6) ship = s;
        }
        // The ship's blocks are addressed in ship coordinates, so the world point is moved into
        // them and floored to give the assembler's block.
        Vector3d at = VsUtil.getWorldToShipTransform(ship).transformPosition(new Vector3d(16300.5, 65.5, -100.5));
        BlockPos middle = new BlockPos((int) Math.floor(at.x), (int) Math.floor(at.y), (int) Math.floor(at.z));
        // One down and one back from that block is the lowest thruster; one up and one back is the
        // highest. Powering both fires the two at yaw 180 and leaves the middle one unpowered.
        String below = "power " + middle.m_123341_() + " " + (middle.m_123342_() - 1) + " " + (middle.m_123343_() - 1);
        String above = "power " + middle.m_123341_() + " " + (middle.m_123342_() + 1) + " " + (middle.m_123343_() - 1);
        String shown = Game.play(below + " 15", above + " 15", "tick 10", "frame");
        assertTrue(shown.contains("stage AFTER_SKY ("), shown);
        assertTrue(shown.contains("sound: valkyrien_space_war:small_vector_thruster (looping)"), shown);
        // Power goes back to 0 so the thrusters stop before the rest of the test.
        Game.play(below + " 0", above + " 0");

        shown = Game.play("place small_monitor 16200 64 5", "hold wrench", "use 16200 64 5 north", "frame", "tick", "frame");
        // Splitting with limit -1 keeps trailing pieces, so pieces minus one counts the wrench
        // sound lines. Across the two frames it must play exactly once.
        assertEquals(1, shown.split("sound: valkyrien_space_war:wrench_sound\n", -1).length - 1, shown);
    }
}

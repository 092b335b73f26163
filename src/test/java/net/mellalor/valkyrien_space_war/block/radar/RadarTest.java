/*
 * Drives a flight-control ship through the shared Game harness and checks what its radar sees. The
 * first test sits in the seat and switches the computer into ship mode, then follows the chosen
 * target to a turret's private field and to the client seat's hologram map. The others read the
 * radar block entity and the computer's per-mode target lists. Radar answers arrive a scan later,
 * so every query goes through scanned, which asks once, waits, and asks again. Each test builds
 * its ship at its own x coordinate.
 */
package net.mellalor.valkyrien_space_war.block.radar;

import static net.mellalor.valkyrien_space_war.Game.xyz;
import static org.junit.jupiter.api.Assertions.*;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.radar.base.BaseRadarBE;
import net.mellalor.valkyrien_space_war.block.radar.base.TmpTarget;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;

class RadarTest {
    @Test
    void aShipAheadBecomesTheTurretsTargetAndShowsOnTheSeatsHologram() throws Exception {
        BlockPos fc = Game.flightShip(16000, 0, "basic_flight_control_computer");
        Game.assembleShip(16000, 20);
        var game = Game.game();
        // The wait and the 25 ticks come before any state is read, so the asserts see the radar
        // after the key presses have taken effect.
        Game.play("use " + xyz(fc.m_7918_(-1, 0, 0)), "tick", "key C", "key X", "key R", "wait 1000", "tick 25");
        // C with shift are the same keys that release control in the seat test, so the target is
        // read after the pilot has left the seat.
        Game.play("key C", "key LEFT_SHIFT", "tick");
        AbstractFlightControlBE computer = (AbstractFlightControlBE) game.level.m_7702_(fc);
        assertEquals(AbstractFlightControlBE.RADAR_MODE_SHIP, computer.radarMode);
        assertNotNull(computer.getTarget());
        Ship target = computer.getTarget().getFirstShip();
        // The target must be another ship, not the computer's own.
        assertNotEquals(computer.getServerShip(), target);
        // The turret keeps its target in a private field, so it is read by reflection; its
        // displayName must equal the slug of the ship the computer chose.
        var field = AbstractTurretBE.class.getDeclaredField("target");
        field.setAccessible(true);
        TmpTarget handed = (TmpTarget) field.get(game.level.m_7702_(fc.m_7918_(1, 0, 1)));
        assertEquals(target.getSlug(), handed.displayName);
        // The hologram map lives on the client-side seat, so this checks the target reached the
        // client, keyed by the target's ship id and holding nothing else.
        BaseShipControlSeatBE seat = (BaseShipControlSeatBE) game.clientLevel.m_7702_(fc.m_7918_(-1, 0, 0));
        assertEquals(Set.of(target.getId()), seat.hologramRenderTargets.keySet());
    }

    /** What the radar finds once its scanner has looked. */
    private static <T> T scanned(Supplier<T> ask) throws InterruptedException {
        // The first answer is thrown away because it may come before the scan this call asks for;
        // after 500 ms the second call returns what that scan found.
        ask.get();
        Thread.sleep(500);
        return ask.get();
    }

    @Test
    void itFindsPlayersUnderTheSkyInRangeAndInSight() throws Exception {
        BlockPos fc = Game.flightShip(16200, 0, "basic_flight_control_computer");
        var game = Game.game();
        BaseRadarBE radar = (BaseRadarBE) game.level.m_7702_(fc.m_7918_(0, 0, 1));
        // The player stands under open sky near the ship, so both the player list and the
        // living-entity list must hold them.
        assertTrue(scanned(radar::getPlayers).contains(game.player));
        assertTrue(scanned(radar::getLivingEntities).contains(game.player));

        // An iron block above the player at y 70 must hide them; the next steps put a wall in the
        // way and then move them 3000 blocks off, each case named in its message.
        Game.play("place minecraft:iron_block 16200 70 5");
        assertFalse(scanned(radar::getPlayers).contains(game.player), "under a roof");
        Game.play("tp 16200.5 66 12.5", "place minecraft:iron_block 16200 66 6");
        assertFalse(scanned(radar::getPlayers).contains(game.player), "behind a wall");
        Game.play("tp 16200.5 66 3000.5");
        assertFalse(scanned(radar::getPlayers).contains(game.player), "out of range");
    }

    @Test
    void itFindsAMonsterAndAnAnimalInTheirModes() throws Exception {
        BlockPos fc = Game.flightShip(16700, 0, "basic_flight_control_computer");
        // Summons one entity of each type beside the ship; monster mode must list only the first
        // type and animal mode only the second.
        Game.play("/summon minecraft:f_20501_ 16699 66 6", "/summon minecraft:f_20557_ 16701 66 6");
        AbstractFlightControlBE computer = (AbstractFlightControlBE) Game.game().level.m_7702_(fc);
        Set<EntityType<?>> monsters = new HashSet<>(), animals = new HashSet<>();
        scanned(() -> computer.getRadarTargetsByMode(AbstractFlightControlBE.RADAR_MODE_MONSTER).getEntities()).forEach(e -> monsters.add(e.m_6095_()));
        Thread.sleep(100); // the scanner takes every batch asked for since its last scan in one
        scanned(() -> computer.getRadarTargetsByMode(AbstractFlightControlBE.RADAR_MODE_ANIMAL).getEntities()).forEach(e -> animals.add(e.m_6095_()));
        assertTrue(monsters.contains(EntityType.f_20501_) && !monsters.contains(EntityType.f_20557_), monsters.toString());
        assertTrue(animals.contains(EntityType.f_20557_) && !animals.contains(EntityType.f_20501_), animals.toString());

        // Asking for animals and then monsters before a scan has run puts both requests in one
        // batch; the monster answer must still hold only its own type, so batched modes are not
        // mixed.
        computer.getRadarTargetsByMode(AbstractFlightControlBE.RADAR_MODE_ANIMAL); // both asked in one tick
        Set<EntityType<?>> both = new HashSet<>();
        scanned(() -> computer.getRadarTargetsByMode(AbstractFlightControlBE.RADAR_MODE_MONSTER).getEntities()).forEach(e -> both.add(e.m_6095_()));
        assertEquals(Set.of(EntityType.f_20501_), both);
    }
}

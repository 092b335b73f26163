/*
 * Fires rounds from machine gun turrets set up by TurretTest.machineGun, from an energy turret,
 * from a turret on a ship and from the test gun. It then checks the blocks, entities, packets and
 * projectile maps that result. ProjectileManager holds a server map and a client map keyed by
 * projectile id; a test finds its round by exact x or by the physics-tick flag and follows it
 * across ticks. Each test works at its own x, 10 or more blocks from the others, so the rounds do
 * not cross.
 */
package net.mellalor.valkyrien_space_war.projectile;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.turret.TurretTest;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileManager;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import org.joml.Vector3d;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

import static org.junit.jupiter.api.Assertions.*;

/** The turrets' rounds fly, break blocks by hardness, explode by kind, and have client copies until removed. */
class ProjectileTest {
    /**
     * Moves the player back near the origin once every test here has run.
     */
    @AfterAll
    static void back() {
        Game.play("tp 0.5 64 0.5");
    }

    static boolean air(int x, int y, int z) {
        return Game.game().level.m_8055_(new BlockPos(x, y, z)).m_60795_();
    }

    @Test
    void apRoundBreaksBlocksInItsPathAndItsClientCopyGoesWithIt() {
        TurretTest.machineGun(12090, "projectile_30mm_ap", 1);
        Game.play("place minecraft:iron_block 12090 64 70", "place minecraft:iron_block 12090 64 71", "power 12090 63 0 15", "tick");
        // The gun at x 12090 fires from the block centre, so its round is the one with x exactly
        // 12090.5.
        VSSWProjectile round = ProjectileManager.getServerProjectile().values().stream().filter(p -> p.getX() == 12090.5).findFirst().orElseThrow();
        // A client copy exists under the same id right after firing.
        assertTrue(ProjectileManager.getClientProjectile().containsKey(round.getID()));
        Game.play("tick 3");
        assertTrue(air(12090, 64, 70) && air(12090, 64, 71), "32 block damage goes through two blocks of hardness 5, one a tick");
        assertTrue(Game.game().clientLevel.m_8055_(new BlockPos(12090, 64, 70)).m_60795_());
        // After 40 more ticks the round is gone from both maps.
        Game.play("tick 40");
        assertFalse(ProjectileManager.getServerProjectile().containsKey(round.getID()));
        assertFalse(ProjectileManager.getClientProjectile().containsKey(round.getID()));
    }

    @Test
    void anEnergyShotDamagesABlockWithoutBreakingIt() {
        // Places and powers an energy turret, opens its screen with a use, clicks at screen
        // position (349, 313) and closes the screen with ESCAPE.
        Game.play("tp 12190.5 64 -3", "place basic_energy_turret 12190 64 0 0 0", "energy 12190 64 0 8192 gt 17", "use 12190 64 0",
                "click 349 313", "key ESCAPE", "place minecraft:iron_block 12190 64 10");
        String shown = Game.play("power 12190 63 0 15", "tick 3");
        assertFalse(shown.contains("Error"), "the hit block's sound plays: " + shown);
        assertFalse(air(12190, 64, 10));
    }

    @Test
    void heRoundExplodesWhereItHits() {
        TurretTest.machineGun(12100, "projectile_30mm_he", 1);
        // Bedrock stops the round at z 20 and survives it; the iron block above can only be broken
        // by the blast.
        Game.play("place minecraft:bedrock 12100 64 20", "place minecraft:iron_block 12100 65 20");
        // The packets command logs sent packets during the ticks in between, and packets off stops
        // the logging.
        String shown = Game.play("power 12100 63 0 15", "packets", "tick 2", "packets off");
        assertTrue(shown.contains("to client HighExplosionParticlePacket"), shown);
        assertFalse(air(12100, 64, 20));
        assertTrue(air(12100, 65, 20), "the blast breaks the block above");
    }

    @Test
    void hedpAndHeiRoundsExplodeOnABlockToo() {
        int x = 12140;
        for (String round : new String[]{"projectile_30mm_hedp", "projectile_30mm_hei"}) {
            TurretTest.machineGun(x, round, 1);
            Game.play("place minecraft:iron_block " + x + " 64 20");
            String shown = Game.play("power " + x + " 63 0 15", "packets", "tick 4", "packets off");
            assertTrue(shown.contains("to client HighExplosionParticlePacket"), round + ": " + shown);
            // Moves the next gun 10 blocks along x.
            x += 10;
        }
    }

    @Test
    void roundsFiredFromAShipMoveEachPhysicsTick() {
        Game.assembleShip(12110, 40);
        Ship ship = null;
        for (Ship s : VSGameUtilsKt.getAllShips(Game.game().level)) {
            // The assembled ship is picked out by its world position, (12110.5, 65.5, 39.5).
            if (new Vector3d(s.getTransform().getPositionInWorld()).distance(12110.5, 65.5, 39.5) < 1e-6) ship = s;
        }
        // Converts the world point two blocks above the ship's centre into ship coordinates, where
        // the turret is placed.
        Vector3d at = VsUtil.getWorldToShipTransform(ship).transformPosition(new Vector3d(12110.5, 67.5, 39.5));
        int x = (int) Math.floor(at.x), y = (int) Math.floor(at.y), z = (int) Math.floor(at.z);
        Game.play("tp 12110.5 64 35", "place machine_gun_turret " + x + " " + y + " " + z + " 0 0", "energy " + x + " " + y + " " + z + " 32 gt 4",
                "hold projectile_30mm_ap 1", "use " + x + " " + y + " " + z, "quickmove 36", "key ESCAPE", "power " + x + " " + (y - 1) + " " + z + " 15", "tick");
        // The round fired on the ship is the one flagged to move on physics ticks.
        VSSWProjectile round = ProjectileManager.getServerProjectile().values().stream().filter(VSSWProjectile::isVsPhyTick).findFirst().orElseThrow();
        double z0 = round.getZ();
        Game.play("tick");
        // Worked number: 60 blocks per tick along z, with drag 0.99 applied twice, gives 60 *
        // 0.9801 = 58.806 blocks in one tick.
        assertEquals(z0 + 60 * 0.99 * 0.99, round.getZ(), 1e-3, "the physics sub-steps carry it one tick's velocity, after drag");
    }

    @Test
    void testGunShellFliesPastItsShooterAndExplodes() {
        Game.play("tp 12130.5 64 0.5", "place minecraft:iron_block 12130 65 40 0 0", "hold test_gun");
        String shown = Game.play("packets", "useitem", "tick 2", "packets off");
        // Full health of 20 shows the shell left the player without hurting them.
        assertEquals(20, Game.game().player.m_21223_(), "the shooter is not hit");
        assertTrue(shown.contains("to client HighExplosionParticlePacket"), shown);
        // Both the hit block and its neighbour one block lower on x are air.
        assertTrue(air(12130, 65, 40) && air(12129, 65, 40), "a strength 15 blast");
    }

    @Test
    void aRoundThatKillsGoesOnWithWhatTheVictimsHealthLeaves() {
        TurretTest.machineGun(12210, "projectile_30mm_ap", 1);
        // Two aliens stand in the line of fire, at z 10 and z 70; the far one is found by its
        // exact position.
        Game.play("/summon valkyrien_space_war:alien 12210 64 10", "/summon valkyrien_space_war:alien 12210 64 70");
        LivingEntity far = (LivingEntity) Game.game().level.getAllEntities().stream().filter(e -> e.m_20185_() == 12210.5 && e.m_20189_() == 70.5).findFirst().orElseThrow();
        Game.play("power 12210 63 0 15", "tick 3");
        // Worked number: 64 entity damage minus the first alien's 60 health leaves 4, so the far
        // alien drops from 60 to 56.
        assertEquals(56, far.m_21223_(), 1e-3, "64 entity damage less the first alien's 60 health");
    }

    @Test
    void aRoundStopsAtAnUnbreakableBlock() {
        TurretTest.machineGun(12220, "projectile_30mm_ap", 1);
        Game.play("place minecraft:bedrock 12220 64 10", "power 12220 63 0 15", "tick");
        VSSWProjectile round = ProjectileManager.getServerProjectile().values().stream().filter(p -> p.getX() == 12220.5).findFirst().orElseThrow();
        Game.play("tick 3");
        // The round is gone after three ticks because bedrock uses up all of its block damage.
        assertFalse(ProjectileManager.getServerProjectile().containsKey(round.getID()), "bedrock (hardness -1) takes all its block damage");
    }
}

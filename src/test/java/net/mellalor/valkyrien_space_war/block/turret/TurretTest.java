/*
 * Checks turret block entities in a running game that is driven by Game.play command scripts. Each
 * test teleports the player, places a turret on its own x column at y 64, z 0, charges it with the
 * energy command and powers the block below at y 63. It then reads back yaw, pitch, stored energy,
 * fire rate, ammunition, or the packet log captured between "packets" and "packets off". The
 * helpers be and machineGun are public static so other classes can call them too.
 */
package net.mellalor.valkyrien_space_war.block.turret;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretBE;
import net.mellalor.valkyrien_space_war.block.radar.base.TmpTarget;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;

import static org.junit.jupiter.api.Assertions.*;

/** Turrets turn within their limits paying energy, and fire as redstone power sets. Each test on its own x line (shots fly +z). */
public class TurretTest {
    @AfterAll
    static void back() {
        // Runs once after all tests in the class, so whatever runs next starts from the origin.
        Game.play("tp 0.5 64 0.5");
    }

    public static <T> T be(int x, Class<T> type) {
        // Every turret here sits at y 64, z 0, so only x is passed in. The cast throws
        // ClassCastException if another block entity type is there, and it passes null through as
        // null.
        return type.cast(Game.game().level.m_7702_(new BlockPos(x, 64, 0)));
    }

    /** A machine gun at (x, 64, 0) with rounds of that kind in its first slot, charged for turning. */
    public static String machineGun(int x, String round, int count) {
        // The order matters: stand 3 blocks south, place the gun, charge it, hold the rounds, open
        // the gun's screen, quick-move slot 36 into it, then close the screen with ESCAPE so later
        // commands act on the world.
        return Game.play("tp " + x + ".5 64 -3", "place machine_gun_turret " + x + " 64 0 0 0", "energy " + x + " 64 0 32 gt 4",
                "hold " + round + " " + count, "use " + x + " 64 0", "quickmove 36", "key ESCAPE");
    }

    @Test
    void poweredMachineGunSpendsOneRoundAShotIntoTheAlien() {
        machineGun(12000, "projectile_30mm_ap", 2);
        Game.play("hold alien_spawn_egg", "use 12000 64 10");
        // The alien is found by its exact spawn point, x 12000.5 and z 10.5, straight down the
        // gun's +z line. orElseThrow fails the test if nothing spawned there.
        LivingEntity alien = (LivingEntity) Game.game().level.getAllEntities().stream().filter(e -> e.m_20182_().f_82481_ == 10.5 && e.m_20185_() == 12000.5).findFirst().orElseThrow();
        Game.play("power 12000 63 0 15", "tick 2");
        MachineGunTurretBE gun = be(12000, MachineGunTurretBE.class);
        assertEquals(1, gun.itemHandler.getStackInSlot(0).m_41613_());
        // 60 is the health a fresh alien reports in AlienEntityTest, so any drop means a hit.
        assertTrue(alien.m_21223_() < 60, "alien hit");
        Game.play("tick 5");
        // Five more ticks allow the second shot, which empties the slot.
        assertTrue(gun.itemHandler.getStackInSlot(0).m_41619_());
    }

    @Test
    void emptyMachineGunDoesNotFire() {
        machineGun(12010, "shell_30mm", 1);
        // The packet log taken over 3 powered ticks must show no projectile spawn and no error.
        String shown = Game.play("packets", "power 12010 63 0 15", "tick 3", "packets off");
        assertFalse(shown.contains("SpawnProjectilePacket"), shown);
        assertFalse(shown.contains("Error"), shown);
    }

    @Test
    void energyTurretSpends64VOfItsGunLevelAShot() {
        Game.play("tp 12020.5 64 -3", "place basic_energy_turret 12020 64 0 0 0", "energy 12020 64 0 8192 gt 63", "power 12020 63 0 15");
        BasicEnergyTurretBE turret = be(12020, BasicEnergyTurretBE.class);
        // Trace: a shot needs 64 × 8192 = 524288 EU. The 63 charges give 516096, one charge short,
        // so no projectile spawns.
        assertFalse(Game.play("packets", "tick 3", "packets off").contains("SpawnProjectilePacket"), "63 x 8192 EU is short of 64 x V[IV]");
        // One more 8192 EU charge reaches exactly 524288. The shot then spends all of it, which is
        // why 0 is left.
        String shown = Game.play("energy 12020 64 0 8192 gt", "packets", "tick", "packets off");
        assertTrue(shown.contains("SpawnProjectilePacket"), shown);
        assertEquals(0, turret.getEnergyStored());
    }

    @Test
    void turningPaysEnergyAndStopsAtTheAngleLimits() {
        Game.play("tp 12030.5 64 -3", "place basic_energy_turret 12030 64 0 0 0");
        AbstractTurretBE turret = be(12030, AbstractTurretBE.class);
        // The limits are yaw -30 to 30 and pitch -90 to 45, as the asserts below read them.
        turret.setAngleLimit(-30, 30, -90, 45);
        // Target yaw 90 lies past the yaw limit, while pitch -60 lies inside the pitch limit. With
        // nothing stored, two ticks leave yaw at 0.
        Game.play("lua 12030 64 0 setTargetAngle 90 -60", "tick 2");
        assertEquals(0, turret.getYaw(), 1e-4, "no energy, no turning");
        // Two 32 EU charges give 64 EU. One tick of turning leaves 56, so a step costs 8.
        Game.play("energy 12030 64 0 32 gt 2", "tick");
        assertEquals(56, turret.getEnergyStored(), "one step costs 8 EU");
        // Nine more ticks reach the clamp: yaw stops at 30 instead of 90, and pitch reaches -60.
        Game.play("tick 9");
        assertEquals(30, turret.getYaw(), 1e-4);
        assertEquals(-60, turret.getPitch(), 1e-4);
    }

    @Test
    void redstonePowerSetsTheFireRate() {
        Game.play("tp 12040.5 64 -3", "place basic_energy_turret 12040 64 0 0 0", "power 12040 63 0 15", "tick");
        AbstractTurretBE turret = be(12040, AbstractTurretBE.class);
        assertEquals(3, turret.getFireRate());
        Game.play("power 12040 63 0 8");
        // Trace: at power 15 the rate is 3 ticks. At power 8 it is 3 + 7 × 7/15 ≈ 6.27, which
        // getFireRate returns as 6.
        assertEquals(6, turret.getFireRate(), "3 + 7 x 7/15 ticks");
        // Dropping to 0 and back to 8 must give the same rate, so the rate depends only on the
        // current power.
        Game.play("power 12040 63 0 0", "power 12040 63 0 8");
        assertEquals(6, turret.getFireRate(), "the same power, the same rate");
    }

    @Test
    void aTargetIsLedByItsVelocityAndItsDrop() {
        Game.play("tp 12120.5 64 -3", "place basic_energy_turret 12120 64 0 0 0", "place basic_energy_turret 12122 64 0 0 0",
                "energy 12120 64 0 8192 gt", "energy 12122 64 0 8192 gt");
        // Neither target belongs to a ship. Both sit 400 blocks down +z, in front of their own
        // turret.
        TmpTarget still = new TmpTarget((Ship) null), moving = new TmpTarget((Ship) null);
        still.setPosition(new Vec3(12120.5, 64.5, 400.5));
        moving.setPosition(new Vec3(12122.5, 64.5, 400.5));
        moving.setVelocity(new Vec3(40, 0, 0));
        AbstractTurretBE atStill = be(12120, AbstractTurretBE.class), atMoving = be(12122, AbstractTurretBE.class);
        atStill.setTarget(still);
        atMoving.setTarget(moving);
        Game.play("tick 5");
        assertEquals(0, atStill.getYaw(), 0.5, "straight ahead at a still target");
        // Trace: atan2(64.5 − 64.9, 397) ≈ -0.058°, negated to about 0.058°. The pitch must fall
        // below about -0.042°, and a lower pitch points higher.
        double lineOfSight = -Math.toDegrees(Math.atan2(64.5 - 64.9, 400.5 - 3.5));
        assertTrue(atStill.getPitch() < lineOfSight - 0.1, "raised above the line of sight for the drop: " + atStill.getPitch());
        // A lead toward +x shows up here as a yaw below -1 degree.
        assertTrue(atMoving.getYaw() < -1, "turned ahead of a target moving east at 40 m/s: " + atMoving.getYaw());
    }

    @Test
    void aTurretAtATargetAcrossItsBackStopsPayingForTurning() {
        Game.play("tp 12160.5 64 -3", "place basic_energy_turret 12160 64 0 0 0", "energy 12160 64 0 8192 gt 2",
                "place basic_energy_turret 12170 64 0 0 0", "energy 12170 64 0 8192 gt 2");
        AbstractTurretBE crossing = be(12160, AbstractTurretBE.class), behind = be(12170, AbstractTurretBE.class);
        // A minimum of 90 and a maximum of -90 put the allowed yaw range across the back, through
        // 180.
        crossing.setAngleLimit(90, -90, -90, 45);
        // 60 ticks let both turrets reach their targets before the stored energy is sampled. Ten
        // further ticks must then spend nothing.
        Game.play("lua 12160 64 0 setTargetAngle -170 0", "lua 12170 64 0 setTargetAngle 180 0", "tick 60");
        long crossingStored = crossing.getEnergyStored(), behindStored = behind.getEnergyStored();
        Game.play("tick 10");
        assertEquals(-170, crossing.getYaw(), 1e-4);
        assertEquals(crossingStored, crossing.getEnergyStored(), "limits across the back: at the target, no more turning is paid");
        // The target 180 is read back as -180. Being at that angle must stop any further spending.
        assertEquals(-180, behind.getYaw(), 1e-4);
        assertEquals(behindStored, behind.getEnergyStored(), "180 is -180: at the target, no more turning is paid");
    }
}

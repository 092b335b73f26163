/*
 * Tests energy shields through Game.play. Each test places a my_test_machine at (x, 64, 30) with
 * its own x, and shield() reads it back as AbstractEnergyShieldBE. The shield must turn a
 * machine-gun round and a thrown snowball back from its sphere, and send PacketEnergyShieldData to
 * clients. Range and auto-range set in its screen must hold on both sides. Energy and range must
 * survive a rebuild from saved data through reloaded().
 */
package net.mellalor.valkyrien_space_war.block.energy_shield;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.turret.TurretScreenTest;
import net.mellalor.valkyrien_space_war.block.turret.TurretTest;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.compat.EnergyTest;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileManager;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The energy shield sends rounds back, shows the hit on clients, and keeps its settings and energy. */
class EnergyShieldTest {
    /**
     * Runs once after the whole class, putting the player back at (0.5, 64, 0.5) from the far x
     * these tests use.
     */
    @AfterAll
    static void back() {
        Game.play("tp 0.5 64 0.5");
    }

    /**
     * The flag picks the server or the client level; every shield here sits at y 64, z 30.
     */
    static AbstractEnergyShieldBE shield(boolean client, int x) {
        return (AbstractEnergyShieldBE) Game.game().level(client).m_7702_(new BlockPos(x, 64, 30));
    }

    @Test
    void shieldSendsARoundBackAndClientsDrawTheHit() {
        Game.play("tp 12200.5 64 -3", "place my_test_machine 12200 64 30");
        TurretTest.machineGun(12200, "projectile_30mm_ap", 1);
        // The packet log runs between "packets" and "packets off", so the returned text lists what
        // was sent to clients during the two ticks.
        String shown = Game.play("power 12200 63 0 15", "packets", "tick 2", "packets off");
        // The round is picked by its x, 12200.5, the gun's column at this test's x.
        VSSWProjectile round = ProjectileManager.getServerProjectile().values().stream().filter(p -> p.getX() == 12200.5).findFirst().orElseThrow();
        assertTrue(round.getDeltaMovement().f_82481_ < 0, "sent back south to north");
        // The expected z is the shield centre 30.5 minus 10, giving 20.5, within 0.05.
        assertEquals(30.5 - 10, round.getZ(), 0.05, "from the sphere's face");
        assertTrue(shown.contains("to client PacketEnergyShieldData"), shown);
    }

    @Test
    void shieldSendsAThrownSnowballBack() {
        // The test waits 22 ticks after throwing, then looks for the snowball by its x of 12400.5.
        Game.play("tp 12400.5 64 -3", "place my_test_machine 12400 64 30", "hold minecraft:snowball", "useitem 0 -5", "tick 22");
        Entity snowball = Game.game().level.getAllEntities().stream().filter(e -> e instanceof Snowball && e.m_20185_() == 12400.5).findFirst().orElseThrow();
        assertTrue(snowball.m_20184_().f_82481_ < 0, "sent back north");
        assertTrue(snowball.m_20189_() < 30.5 - 10, "from the sphere's face");
    }

    @Test
    void screenSetsRangeAndAutoRange() {
        Game.play("tp 12230.5 64 -3", "place my_test_machine 12230 64 30", "hold shell_30mm", "use 12230 64 30", "click 1", "tick");
        // After the range field is retyped to 12 and the screen is closed, both levels must show
        // range 12 and auto-range off.
        TurretScreenTest.retype(2, 4, "12");
        Game.play("key ESCAPE", "tick");
        for (boolean client : new boolean[]{false, true}) {
            assertEquals(12, shield(client, 12230).getRange());
            assertFalse(shield(client, 12230).isAutoRange());
        }
    }

    /** The block entity made again from its saved data, as a chunk loading does: loaded before it is placed. */
    static <T extends BlockEntity> T reloaded(T be) {
        // The data is saved first, so the copy loads exactly what the original held.
        CompoundTag saved = be.m_187480_();
        @SuppressWarnings("unchecked")
        T copy = (T) be.m_58903_().m_155264_(be.m_58899_(), be.m_58900_());
        // The saved data is loaded first and onLoad runs after it, in the same order as a chunk
        // load.
        copy.m_142466_(saved);
        copy.onLoad();
        return copy;
    }

    @Test
    void savedShieldsAndTurretsKeepTheirEnergyAndRange() {
        Game.play("tp 12260.5 64 -3", "place my_test_machine 12260 64 30", "energy 12260 64 30 8192 gt");
        shield(false, 12260).setRange(7);
        // 8192 put in with the gt unit reads back unchanged after the rebuild.
        assertEquals(8192, reloaded(shield(false, 12260)).getEnergyStored());
        assertEquals(7, reloaded(shield(false, 12260)).getRange());
        EnergyTest.withoutGregTech(() -> {
            Game.play("place my_test_machine 12262 64 30", "energy 12262 64 30 400 fe", "place basic_energy_turret 12264 64 30 0 0", "energy 12264 64 30 400 fe");
            // Without GregTech, 400 put in as fe reads back as 100 after the rebuild, for the
            // shield and for the basic energy turret alike.
            assertEquals(100, reloaded(shield(false, 12262)).getEnergyStored());
            assertEquals(100, reloaded((AbstractTurretBE) Game.game().level.m_7702_(new BlockPos(12264, 64, 30))).getEnergyStored());
        });
    }
}

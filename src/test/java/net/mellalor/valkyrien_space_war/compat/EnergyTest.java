/*
 * Charges turrets and a shield-type block through the energy command. The command reports what
 * each offer accepted, in amperes or FE, and what is then stored. One test runs with GregTech
 * present; the others run inside withoutGregTech, which sets GtEnergyContainerProxy's static
 * energyContainerFactory to null by reflection and restores it in a finally block. The last test
 * breaks a turret while its screen is open and draws a frame, expecting no error.
 */
package net.mellalor.valkyrien_space_war.compat;

import java.lang.reflect.Field;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.compat.gregtech.GtEnergyContainerProxy;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Cables charge turrets and the shield, by GregTech's voltage where GregTech is present, else by FE. */
public class EnergyTest {
    @AfterAll
    static void back() {
        Game.play("tp 0.5 64 0.5");
    }

    /** Runs the play as a game without GregTech does: block entities made meanwhile have no GregTech container. */
    public static void withoutGregTech(Runnable play) {
        try {
            Field factory = GtEnergyContainerProxy.class.getDeclaredField("energyContainerFactory");
            factory.setAccessible(true);
            // The present factory is kept so the finally block puts it back even when the play
            // throws. Block entities made while it is null are the ones that lack a GregTech
            // container.
            Object present = factory.get(null);
            factory.set(null, null);
            try {
                play.run();
            } finally {
                factory.set(null, present);
            }
        } catch (ReflectiveOperationException e) {
            // Reflection failures become unchecked, so the calling test fails instead of running
            // with the factory unchanged.
            throw new IllegalStateException(e);
        }
    }

    @Test
    void gregTechCablesChargeUpToTheBlocksVoltage() {
        // The turret is offered 8192 EU and then 32768 EU. The machine is offered 8192 EU twice.
        String shown = Game.play("tp 12300.5 64 -3", "place basic_energy_turret 12300 64 0 0 0", "place my_test_machine 12302 64 0",
                "energy 12300 64 0 8192 gt", "energy 12300 64 0 32768 gt", "energy 12302 64 0 8192 gt 2");
        // The 8192 EU offer is taken. The 32768 EU offer is refused with 0 A, and the store stays
        // at 8192.
        assertTrue(shown.contains("Accepted 1 A, stored 8192 EU\nAccepted 0 A, stored 8192 EU"), "an IV turret refuses LuV: " + shown);
        assertTrue(shown.contains("Accepted 1 A, stored 16384 EU"), shown);
    }

    @Test
    void withoutGregTechFeChargesThroughTheEnergyCapability() {
        withoutGregTech(() -> {
            String shown = Game.play("tp 12310.5 64 -3", "place basic_energy_turret 12310 64 0 0 0", "place my_test_machine 12312 64 0",
                    "energy 12310 64 0 100000 fe", "energy 12312 64 0 100000 fe 2", "energy 12310 64 0 8192 gt");
            // Each 100000 FE offer is capped at 65536 accepted, so the machine's two offers store
            // 131072 FE.
            assertTrue(shown.contains("Accepted 65536 FE, stored 65536 FE"), shown);
            assertTrue(shown.contains("Accepted 65536 FE, stored 131072 FE"), "the shield's handler is handed on: " + shown);
            assertTrue(shown.contains("no EU input"), shown);
            // Trace: 65536 FE / 4 = 16384 EU for the turret, and 131072 / 4 = 32768 for the
            // machine.
            assertEquals(16384, ((AbstractTurretBE) Game.game().level.m_7702_(new BlockPos(12310, 64, 0))).getEnergyStored(), "4 FE make 1 EU");
            assertEquals(32768, ((AbstractEnergyShieldBE) Game.game().level.m_7702_(new BlockPos(12312, 64, 0))).getEnergyStored());
        });
    }

    @Test
    void withoutGregTechAShotSpendsItsWholeCostInFe() {
        // Trace: 16 offers each accepting 65536 FE give 1048576 FE. Full power and 12 ticks then
        // let two 524288 FE shots empty it.
        withoutGregTech(() -> Game.play("tp 21200.5 64 -3", "place basic_energy_turret 21200 64 0 0 0", "energy 21200 64 0 100000 fe 16",
                "use 21200 64 0", "click 349 313", "key ESCAPE", "tick", "power 21200 63 0 15", "tick 12"));
        assertEquals(0, ((AbstractTurretBE) Game.game().level.m_7702_(new BlockPos(21200, 64, 0))).getEnergyStored(),
                "at gun level 4 a shot costs 524288 FE: two shots spend the 1048576 FE stored");
    }

    @Test
    void aTurretBrokenWhileItsScreenIsOpenIsStillDrawn() {
        String shown = Game.play("tp 12320.5 64 -3", "place basic_energy_turret 12320 64 0 0 0", "energy 12320 64 0 8192 gt",
                "use 12320 64 0", "break 12320 64 0", "frame", "key ESCAPE");
        // Breaking the block under an open screen must not make the frame report an error.
        assertFalse(shown.contains("Error"), shown);
    }
}

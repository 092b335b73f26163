/*
 * Checks that turret screens send their settings to the server turret and that the server's values
 * come back to the client copy. The settings covered are angle limits, fire rate, gun level,
 * colour and ammo slots, including limits typed out of range. retype clears an edit box one
 * backspace at a time before typing, and TurretTest's helpers place a machine gun and fetch
 * server-side block entities.
 */
package net.mellalor.valkyrien_space_war.block.turret;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretBE;
import net.mellalor.valkyrien_space_war.item.ModItems;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The turret screens' settings reach the turret on the server and come back to the client. */
public class TurretScreenTest {
    @AfterAll
    static void back() {
        Game.play("tp 0.5 64 0.5");
    }

    /** Clicks into the screen's edit box, deletes what it holds and types the text. */
    public static void retype(int widget, int length, String text) {
        // END puts the cursor after the text, so each backspace removes one character; if length
        // is shorter than the old text, part of it stays.
        Game.play("click " + widget, "key END");
        for (int i = 0; i < length; i++) Game.play("key BACKSPACE");
        Game.play("type " + widget + " " + text);
    }

    @Test
    void energyTurretScreenSetsAngleLimitsFireRateGunLevelAndColour() {
        Game.play("tp 12050.5 64 -3", "place basic_energy_turret 12050 64 0 0 0", "hold shell_30mm", "use 12050 64 0");
        // Widget 3 holds maxYaw and has three characters cleared before 90 is typed; widget 15
        // takes the colour after ten backspaces.
        retype(3, 3, "90");
        retype(15, 10, "0xFF0000FF");
        // Clicking widget 12 sets the fire rate on the client's copy at once, before anything
        // reaches the server.
        Game.play("click 12");
        BasicEnergyTurretBE client = (BasicEnergyTurretBE) Game.game().clientLevel.m_7702_(new BlockPos(12050, 64, 0));
        assertEquals(7, client.getFireRate(), "the screen's own copy takes the slider's ticks at once");
        // The click on widget 13 at that position, then a tick and closing the screen, leaves gun
        // level 4 on the server.
        Game.play("click 13 349 311", "tick", "key ESCAPE", "tick");
        BasicEnergyTurretBE server = TurretTest.be(12050, BasicEnergyTurretBE.class);
        assertEquals(90, server.maxYaw);
        assertEquals(7, server.getFireRate(), "the slider's middle of 3..10 ticks");
        assertEquals(4, server.getGunLevel());
        assertEquals(0xFF0000FF, server.color);
        // The client copy holds maxYaw 90 and gun level 4 once the server sends them back.
        assertEquals(90, client.maxYaw);
        assertEquals(4, client.getGunLevel());
    }

    @Test
    void anAngleLimitOutOfRangeReachesTheTurretWithinItsRange() {
        Game.play("tp 21100.5 64 -3", "place basic_energy_turret 21100 64 0 0 0", "use 21100 64 0", "click maxYaw", "key LEFT_CONTROL+A",
                "type maxYaw 500", "key ESCAPE", "tick");
        // 500 is beyond the limit, and the turret stores 180.
        assertEquals(180, TurretTest.be(21100, BasicEnergyTurretBE.class).maxYaw);
    }

    @Test
    void ammoSlotsTakeOnlyMachineGunRounds() {
        String shown = TurretTest.machineGun(12060, "shell_30mm", 1);
        // One shell ends up in slot 36 of the dump, and an HEI projectile lands in slot 0 of the
        // turret's item handler.
        assertTrue(shown.contains("slot 36: 1 valkyrien_space_war:shell_30mm"), shown);
        TurretTest.machineGun(12060, "projectile_30mm_hei", 1);
        assertSame(ModItems.PROJECTILE_30MM_HEI.get(), TurretTest.be(12060, MachineGunTurretBE.class).itemHandler.getStackInSlot(0).m_41720_());
    }

    @Test
    void aGaussCannonLimitOutOfRangeReachesItWithinItsRange() {
        Game.play("tp 21110.5 64 -3", "place basic_gauss_cannon 21110 64 0 0 0", "use 21110 64 0", "click maxYaw", "key LEFT_CONTROL+A",
                "type maxYaw 500", "key ESCAPE", "tick");
        // The gauss cannon clamps a typed 500 to 180, as the energy turret does.
        assertEquals(180, TurretTest.be(21110, AbstractTurretBE.class).maxYaw);
    }
}

package net.mellalor.valkyrien_space_war.event;

import net.mellalor.valkyrien_space_war.Game;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ModInputEventTest {
    @Test
    void mSwitchesOnlyTheHeldWrenchsMode() {
        String shown = Game.play("hold wrench", "key M", "key M", "hold test_gun", "key M");
        assertEquals(2, shown.split("tip.valkyrien_space_war.tool_mode", -1).length - 1, shown);
        assertTrue(shown.indexOf("tool_modetip.valkyrien_space_war.move") < shown.indexOf("tool_modetip.valkyrien_space_war.rotate"), shown);
    }

    @Test
    void theGravityGunKeyIsTakenWhileAnItemIsHeld() {
        assertFalse(Game.play("hold gravity_gun", "key LEFT_CONTROL").contains("click not taken"));
        assertTrue(Game.play("hold gravity_gun 0", "key LEFT_CONTROL").contains("gravity_gun_charge: click not taken"));
        Game.play("hold gravity_gun", "key LEFT_CONTROL");
    }

    @Test
    void fLeavesTheTurretCameraAndOnlyThere() {
        Game.play("place basic_energy_turret 15000 64 0", "use 15000 64 0", "click 0", "tick");
        assertTrue(Game.play("frame").contains("camera: valkyrien_space_war:turret_camera_entity at 15000.50"));
        assertTrue(Game.play("key F", "tick", "frame").contains("camera: player"));
        assertTrue(Game.play("key F").contains("exit_turret_camera: click not taken"));
    }
}

package net.mellalor.valkyrien_space_war.block.thruster.base.menu;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VectorThrusterScreenTest {
    private static AbstractThrusterBE thruster(boolean client, int x) {
        return (AbstractThrusterBE) Game.game().level(client).m_7702_(new BlockPos(x, 70, 110));
    }

    /** Degrees between the nozzle's current and base direction. */
    private static double turned(AbstractThrusterBE be) {
        return Math.toDegrees(be.getCurrentDirection().angle(be.getBaseDirection()));
    }

    @Test
    void theScreenShowsTheThrusterAndSetsItsDirectionAndFlameColours() {
        String shown = Game.play("place small_vector_thruster 110 70 110 0 0", "use 110 70 110", "screen");
        assertTrue(shown.contains("gui.valkyrien_space_war.current_direction | 0.00, 0.00, -1.00 | gui.valkyrien_space_war.current_thrust | 0"), shown);

        Game.play("click 0 0.5 0.9", "click startColor", "key LEFT_CONTROL+A", "type startColor 0xFF0000FF", "tick",
                "click endColor", "key LEFT_CONTROL+A", "type endColor 0x00FF00", "tick");
        AbstractThrusterBE server = thruster(false, 110);
        assertEquals(0xFF0000FF, server.getStartColor());
        assertEquals(0x00FF00FF, server.getEndColor());
        // 0.8 of the way from the area's centre to its edge: 0.8 of the 90 degree cone.
        assertEquals(72, turned(server), 1e-3);
        assertEquals(0, server.getCurrentDirection().distance(thruster(true, 110).getCurrentDirection()), 1e-6);
        assertTrue(Game.play("screen").contains("current_direction | 0.00, -0.95, -0.31"));
        Game.play("key ESCAPE");
    }

    @Test
    void theDirectionStaysInsideTheThrustersCone() {
        Game.play("place small_vector_thruster 112 70 110 0 0", "use 112 70 110", "click 0 0.01 0.01", "key ESCAPE",
                "place normal_thruster 114 70 110 0 0", "use 114 70 110", "click 0 0.01 0.01", "key ESCAPE");
        assertEquals(90, turned(thruster(false, 112)), 1e-3);
        assertEquals(0, turned(thruster(false, 114)), 1e-3);
    }
}

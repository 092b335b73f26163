/*
 * Checks the vector thruster's screen. Its text shows the current direction and thrust, a click in
 * its direction area aims the nozzle, and its colour boxes set the flame's start and end colours
 * on the server. clickArea turns fractions of the direction widget into screen coordinates, and
 * turned measures the resulting tilt on either side.
 */
package net.mellalor.valkyrien_space_war.block.thruster.base.menu;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.minecraft.client.gui.components.AbstractWidget;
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

    /** A click at these fractions of the open screen's direction area. */
    private static String clickArea(double fx, double fy) {
        // The direction area is taken to be the first child widget of the open screen.
        AbstractWidget area = (AbstractWidget) Game.game().minecraft.f_91080_.m_6702_().get(0);
        return "click " + (area.m_252754_() + fx * area.m_5711_()) + " " + (area.m_252907_() + fy * area.m_93694_());
    }

    @Test
    void theScreenShowsTheThrusterAndSetsItsDirectionAndFlameColours() {
        String shown = Game.play("tp 11110 64 100", "place small_vector_thruster 11110 70 110 0 0", "use 11110 70 110", "screen");
        assertTrue(shown.contains("text \"Current direction\"") && shown.contains("text \"0.00, 0.00, -1.00\""), shown);
        assertTrue(shown.contains("text \"Current thrust\"") && shown.contains("text \"0\""), shown);

        // The end colour is typed with six digits and comes back as 0x00FF00FF, so a colour
        // without alpha gets FF appended; the eight-digit start colour is kept as typed.
        Game.play(clickArea(0.5, 0.9), "click startColor", "key LEFT_CONTROL+A", "type startColor 0xFF0000FF", "tick",
                "click endColor", "key LEFT_CONTROL+A", "type endColor 0x00FF00", "tick");
        AbstractThrusterBE server = thruster(false, 11110);
        assertEquals(0xFF0000FF, server.getStartColor());
        assertEquals(0x00FF00FF, server.getEndColor());
        // 0.8 of the way from the area's centre to its edge: 0.8 of the 90 degree cone.
        assertEquals(72, turned(server), 1e-3);
        // The client's copy of the direction must match the server's.
        assertEquals(0, server.getCurrentDirection().distance(thruster(true, 11110).getCurrentDirection()), 1e-6);
        // A 72-degree downward tilt from (0, 0, -1) gives y = -sin 72 ≈ -0.95 and z = -cos 72 ≈
        // -0.31.
        assertTrue(Game.play("screen").contains("text \"0.00, -0.95, -0.31\""));
        Game.play("key ESCAPE");
    }

    @Test
    void theDirectionStaysInsideTheThrustersCone() {
        Game.play("tp 11110 64 100", "place small_vector_thruster 11112 70 110 0 0", "use 11112 70 110");
        // A corner click lies 0.49 of the size from the centre on both axes, about 1.39 times the
        // half-size, well past the cone's edge.
        Game.play(clickArea(0.01, 0.01), "key ESCAPE", "place normal_thruster 11114 70 110 0 0", "use 11114 70 110");
        Game.play(clickArea(0.01, 0.01), "key ESCAPE");
        // The small vector thruster is clamped to its 90-degree edge, while the normal thruster
        // stays at its base direction.
        assertEquals(90, turned(thruster(false, 11112)), 1e-3);
        assertEquals(0, turned(thruster(false, 11114)), 1e-3);
    }
}

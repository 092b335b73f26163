package net.mellalor.valkyrien_space_war.block.thruster.base;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;

import static org.junit.jupiter.api.Assertions.*;

class AbstractThrusterBETest {
    /** Velocity one tick (1/20 s) of full thrust gives the 9-block (9000 kg) ship. */
    private static double kick(double maxThrust) {
        return maxThrust / 9000 / 20;
    }

    /** Assembles a ship with the thruster in its wall (nozzle north); returns where a redstone source powers it. */
    private static String assembleWith(int x, int z, String thruster) {
        Game.assembleShip(x, z, thruster);
        return Game.xyz(Game.toShip(Game.assembledShip(x, z), new BlockPos(x, 65, z - 1)).m_121945_(Direction.SOUTH));
    }

    @Test
    void eachPoweredThrusterPushesItsShipAwayFromTheNozzle() {
        String[] kinds = {"normal_thruster", "fake_thruster", "small_vector_thruster", "normal_vector_thruster", "large_vector_thruster"};
        double[] maxThrust = {1e8, 1e7, 5e6, 5e7, 5e8};
        for (int i = 0; i < kinds.length; i++) {
            String source = assembleWith(11000 + 100 * i, -1100, kinds[i]);
            Ship ship = Game.assembledShip(11000 + 100 * i, -1100);
            Game.play("power " + source + " 15", "tick");
            assertEquals(0, new Vector3d(ship.getVelocity()).distance(0, 0, kick(maxThrust[i])), 1e-6 * kick(maxThrust[i]), kinds[i]);
            Game.play("/vssw delete " + ship.getSlug());
        }
    }

    @Test
    void thrustFollowsPowerOverFifteenAndZeroStopsIt() {
        String source = assembleWith(11000, -1300, "normal_vector_thruster");
        Ship ship = Game.assembledShip(11000, -1300);
        Game.play("power " + source + " 5", "tick");
        assertEquals(kick(5e7) / 3, ship.getVelocity().z(), 1e-6);
        Game.play("power " + source + " 0", "tick 2");
        assertEquals(kick(5e7) / 3, ship.getVelocity().z(), 1e-6);
        Game.play("/vssw delete " + ship.getSlug());
    }

    @Test
    void aThrusterOffAnyShipTakesThePowerAndMovesNothing() {
        String shown = Game.play("place normal_thruster 11000 70 -1500 0 0", "power 11000 71 -1500 15", "tick", "nbt 11000 70 -1500");
        assertTrue(shown.contains("Thrust:1.0E8"), shown);
        assertFalse(shown.contains("Error"), shown);
    }
}

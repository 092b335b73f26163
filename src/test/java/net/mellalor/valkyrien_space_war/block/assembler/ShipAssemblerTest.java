/*
 * Drives the ship assembler through Game.play and checks the results on the server and client
 * levels. Using the assembler must turn the wall behind it, on the -z side, into a Valkyrien Skies
 * ship. The test then checks that ship's mass, world position and listing by the ships command,
 * and the thruster block entity carried into it. The second test covers both refusals: no blocks
 * behind the assembler, and an assembler already standing on a ship.
 */
package net.mellalor.valkyrien_space_war.block.assembler;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

import static org.junit.jupiter.api.Assertions.*;

class ShipAssemblerTest {
    @Test
    void rightClickTurnsTheWallBehindIntoAShip() {
        String shown = Game.assembleShip(0, -100);
        assertTrue(shown.contains("[chat] 成功装载船舶!"), shown);
        var game = Game.game();
        // The test checks the wall block one step behind the assembler on both levels, so the
        // change must reach the client as well.
        assertTrue(game.level.m_8055_(new BlockPos(0, 65, -101)).m_60795_());
        assertTrue(game.clientLevel.m_8055_(new BlockPos(0, 65, -101)).m_60795_());

        Ship ship = VSGameUtilsKt.getShipObjectManagingPos(game.level, Game.toShip(Game.assembledShip(0, -100), new BlockPos(0, 66, -101)));
        assertNotNull(ship);
        assertEquals(9000, ship.getInertiaData().getMass());
        Vector3d centre = new Vector3d(ship.getTransform().getPositionInWorld());
        // The expected centre (0.5, 65.5, -100.5) is the middle of block (0, 65, -100), within
        // 1e-6.
        assertEquals(0, centre.distance(0.5, 65.5, -100.5), 1e-6);
        assertTrue(Game.play("ships").contains(ship.getSlug()));

        BlockPos thruster = Game.toShip(ship, new BlockPos(0, 65, -101));
        BlockEntity server = game.level.m_7702_(thruster);
        assertInstanceOf(AbstractThrusterBE.class, server);
        // The thruster's saved data must keep DirectionZ at -1.0 after the move into ship space.
        assertEquals(-1.0, server.m_187480_().m_128459_("DirectionZ"));
        assertInstanceOf(AbstractThrusterBE.class, game.clientLevel.m_7702_(thruster));
    }

    @Test
    void refusesWithNothingBehindOrOnAShip() {
        // The assembler at (30, 65, -100) has nothing behind it, so only the refusal message may
        // appear.
        assertTrue(Game.play("place ship_assembler 30 65 -100 0 0", "use 30 65 -100").contains("[chat] 没有检测到可装载的方块!"));
        Game.assembleShip(60, -100);
        var game = Game.game();
        // The position is derived from the assembled ship's block at (60, 66, -101), so the second
        // assembler stands on that ship.
        BlockPos onShip = Game.toShip(Game.assembledShip(60, -100), new BlockPos(60, 66, -101)).m_7494_();
        String shown = Game.play("place ship_assembler " + onShip.m_123341_() + " " + onShip.m_123342_() + " " + onShip.m_123343_(),
                "use " + onShip.m_123341_() + " " + onShip.m_123342_() + " " + onShip.m_123343_());
        assertTrue(shown.contains("[chat] 该位置已在船上!"), shown);
    }
}

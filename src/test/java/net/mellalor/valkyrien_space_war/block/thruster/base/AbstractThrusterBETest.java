package net.mellalor.valkyrien_space_war.block.thruster.base;

import net.mellalor.valkyrien_space_war.Game;
import net.mellalor.valkyrien_space_war.block.ModBlocks;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3d;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AbstractThrusterBETest {
    @Test
    void aDirectionOutsideTheConeIsClampedToItsEdge() {
        ServerLevel level = Game.game().level;
        level.m_46597_(new BlockPos(17000, 70, 10), ModBlocks.NORMAL_THRUSTER.get().m_49966_());
        level.m_46597_(new BlockPos(17001, 70, 10), ModBlocks.NORMAL_VECTOR_THRUSTER.get().m_49966_());
        AbstractThrusterBE fixed = (AbstractThrusterBE) level.m_7702_(new BlockPos(17000, 70, 10));
        AbstractThrusterBE vector = (AbstractThrusterBE) level.m_7702_(new BlockPos(17001, 70, 10));
        Vector3d base = new Vector3d(fixed.getBaseDirection());

        assertEquals(0, fixed.clampDirection(new Vector3d(1, 0, 0).cross(base)).distance(base), 1e-6);
        Vector3d backwards = vector.clampDirection(new Vector3d(vector.getBaseDirection()).add(0.1, 0, 0.1).negate().normalize());
        assertEquals(0, backwards.dot(new Vector3d(vector.getBaseDirection())), 1e-6);
        assertEquals(1, backwards.length(), 1e-6);
        Vector3d inside = new Vector3d(vector.getBaseDirection()).add(0.3, 0.3, 0).normalize();
        assertEquals(0, vector.clampDirection(inside).distance(inside), 1e-9);
    }
}

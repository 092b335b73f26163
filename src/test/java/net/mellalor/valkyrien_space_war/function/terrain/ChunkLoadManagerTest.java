/*
 * Tests ChunkLoadManager in two ways. A chunk forced for a number of ticks must stay in the
 * level's set until that many server tick events have been posted. calculateChunkPath must turn
 * two block positions into a chain of chunks, each touching the one before it on a side.
 */
package net.mellalor.valkyrien_space_war.function.terrain;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ChunkLoadManagerTest {
    @Test
    void forcedChunkIsReleasedByTheServerTickOnceItsTicksRunOut() {
        ServerLevel level = Game.get().server.m_129783_();
        // Chunk (3, -2) is forced for 2 ticks, so it is still present after two posted START
        // events and gone after the third.
        ChunkLoadManager.getManagerForLevel(level).addOrUpdateChunkPos(3, -2, 2);
        long key = ChunkPos.m_45589_(3, -2);
        for (int tick = 0; tick < 3; tick++) {
            assertTrue(level.m_8902_().contains(key), "still forced before tick " + tick);
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, Game.get().server));
        }
        assertFalse(level.m_8902_().contains(key));
    }

    @Test
    void pathRunsChunkByChunkAndTakesTheChunkBesideACorner() {
        // Block x 0 to 40 covers chunks 0 to 2 (40 / 16 = 2.5, floored), so the straight path has
        // three chunks.
        ChunkPos[] straight = ChunkLoadManager.calculateChunkPath(0, 0, 40, 0);
        assertArrayEquals(new ChunkPos[]{new ChunkPos(0, 0), new ChunkPos(1, 0), new ChunkPos(2, 0)}, straight);

        // Blocks (8, 8) to (-24, -24) run from chunk (0, 0) to (-2, -2); each diagonal step is
        // split so neighbours differ by one on exactly one axis.
        ChunkPos[] diagonal = ChunkLoadManager.calculateChunkPath(8, 8, -24, -24);
        assertEquals(new ChunkPos(0, 0), diagonal[0]);
        assertEquals(new ChunkPos(-2, -2), diagonal[diagonal.length - 1]);
        for (int i = 1; i < diagonal.length; i++) {
            int step = Math.abs(diagonal[i].f_45578_ - diagonal[i - 1].f_45578_) + Math.abs(diagonal[i].f_45579_ - diagonal[i - 1].f_45579_);
            assertEquals(1, step, "neighbouring chunks at " + i);
        }
        // Both ends fall in chunk 5 (80 / 16 = 5, 95 / 16 = 5.9), so the path is that single
        // chunk.
        assertArrayEquals(new ChunkPos[]{new ChunkPos(5, 5)}, ChunkLoadManager.calculateChunkPath(80, 80, 95, 95));
    }
}

/*
 * Places iron blocks at y 60 and y 250 in a far chunk and asks ServerTerrainCache3d to rebuild
 * that chunk's summary. It then polls hasBlock until the high block shows, because the update may
 * finish after updateCache returns. A point twenty blocks higher must still read as empty.
 */
package net.mellalor.valkyrien_space_war.function.terrain;

import net.mellalor.valkyrien_space_war.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ServerTerrainCache3dTest {
    /** A chunk's summary, which raycasts read where the chunk is not loaded, flags solid blocks high in the world too. */
    @Test
    void theSummaryFlagsSolidBlocksAtEveryHeight() throws InterruptedException {
        Game.play("tp 24000.5 64 0.5", "place minecraft:iron_block 24000 60 0", "place minecraft:iron_block 24000 250 0", "wait 200");
        ServerLevel level = Game.game().level;
        BlockPos high = new BlockPos(24000, 250, 0);
        ServerTerrainCache3d.updateCache(level, new ChunkPos(high));
        // Polls at most 40 times, 50 ms apart, which is about two seconds in all.
        for (int i = 0; i < 40 && !ServerTerrainCache3d.hasBlock(level, high); i++) Thread.sleep(50);
        assertTrue(ServerTerrainCache3d.hasBlock(level, high));
        assertFalse(ServerTerrainCache3d.hasBlock(level, new BlockPos(24000, 270, 0)));
    }
}

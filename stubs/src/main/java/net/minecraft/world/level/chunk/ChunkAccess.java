// Stand-in for Minecraft: ChunkAccess, a 16x16 column of a level (a view on the level's block map).
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class ChunkAccess {
    protected final Level level;
    protected final ChunkPos chunkPos;
    private boolean unsaved;

    protected ChunkAccess(Level level, ChunkPos pos) {
        this.level = level;
        this.chunkPos = pos;
    }

    public ChunkPos m_7697_() {
        return chunkPos;
    }

    public BlockState m_8055_(BlockPos pos) {
        return level.m_8055_(pos);
    }

    /** One above the highest block of the column that the heightmap type counts (min height if none). */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, 0, z);
        for (int y = level.m_151558_() - 1; y >= level.m_141937_(); y--) {
            BlockState s = level.m_8055_(p.m_142448_(y));
            if (!s.m_60795_() && (s.m_278721_() || !s.m_60812_(level, p).m_83281_())) return y + 1;
        }
        return level.m_141937_();
    }

    public void m_8092_(boolean unsaved) {
        this.unsaved = unsaved;
    }
}

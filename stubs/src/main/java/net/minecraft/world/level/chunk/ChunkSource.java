// Stand-in for Minecraft: ChunkSource, hands out a level's chunks.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.lighting.LevelLightEngine;

public class ChunkSource {
    protected final Level level;

    public ChunkSource(Level level) {
        this.level = level;
    }

    /** The chunk if loaded, or loaded now when load is set; otherwise null. */
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) {
        return load || level.m_7232_(x, z) ? level.m_6325_(x, z) : null;
    }

    public boolean m_5563_(int x, int z) {
        return level.m_7232_(x, z);
    }

    public LevelLightEngine m_7827_() {
        return level.m_5518_();
    }
}

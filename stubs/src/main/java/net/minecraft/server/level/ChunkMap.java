// Stand-in for Minecraft: ChunkMap (which players watch which chunks).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    /** Server view distance in chunks. */
    private static final int VIEW_DISTANCE = 10;

    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /**
     * The players of the level whose chunk is within view distance of pos (square distance);
     * with onlyOnEdge, only those exactly at the view distance.
     */
    public List<ServerPlayer> m_183262_(ChunkPos pos, boolean onlyOnEdge) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : level.m_6907_()) {
            int dx = Math.abs((p.m_20183_().m_123341_() >> 4) - pos.f_45578_);
            int dz = Math.abs((p.m_20183_().m_123343_() >> 4) - pos.f_45579_);
            int d = Math.max(dx, dz);
            if (onlyOnEdge ? d == VIEW_DISTANCE : d <= VIEW_DISTANCE) {
                out.add(p);
            }
        }
        return out;
    }
}

package net.mellalor.valkyrien_space_war.function.terrain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Timed chunk force-loading, one manager per server level. A chunk asked for with
 * addOrUpdateChunkPos stays forced until checkExpiredChunks, called once at the start of each
 * server tick, finds its time used up.
 */
public class ChunkLoadManager {
    private static final Map<ServerLevel, ChunkLoadManager> MANAGERS = new ConcurrentHashMap<>();

    private final ServerLevel level;
    /**
     * Packed chunk position (x in the low 32 bits, z in the high 32) to the last tick of this
     * manager it stays forced.
     */
    private final Map<Long, Long> forcedUntil = new ConcurrentHashMap<>();
    /**
     * Counts checkExpiredChunks calls, i.e. server ticks.
     */
    private long tick;

    private ChunkLoadManager(ServerLevel level) {
        this.level = level;
    }

    public static ChunkLoadManager getManagerForLevel(ServerLevel level) {
        return MANAGERS.computeIfAbsent(level, ChunkLoadManager::new);
    }

    /**
     * Forces chunk (chunkX, chunkZ) for the rest of this tick and extraTicks more ticks. A chunk
     * already forced keeps the later of its old and new end.
     */
    public void addOrUpdateChunkPos(int chunkX, int chunkZ, int extraTicks) {
        long key = pack(chunkX, chunkZ);
        long until = tick + extraTicks;
        Long old = forcedUntil.get(key);
        if (old == null) {
            level.m_8602_(chunkX, chunkZ, true);
            forcedUntil.put(key, until);
        } else if (old < until) {
            forcedUntil.put(key, until);
        }
    }

    /**
     * Starts a new tick and releases every chunk whose time has run out.
     */
    public void checkExpiredChunks() {
        tick++;
        Iterator<Map.Entry<Long, Long>> it = forcedUntil.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Long, Long> entry = it.next();
            if (entry.getValue() < tick) {
                long key = entry.getKey();
                level.m_8602_((int) key, (int) (key >> 32), false);
                it.remove();
            }
        }
    }

    /**
     * Releases every chunk this manager forced and forgets the level.
     */
    public void onWorldUnload() {
        for (long key : forcedUntil.keySet()) {
            level.m_8602_((int) key, (int) (key >> 32), false);
        }
        forcedUntil.clear();
        MANAGERS.remove(level);
    }

    /**
     * Chunks crossed by the straight line from block (x0, z0) to block (x1, z1), in order from the
     * start block's chunk to the end block's chunk. Where the line passes exactly through a chunk
     * corner, the chunk beside the corner is listed too.
     */
    public static ChunkPos[] calculateChunkPath(int x0, int z0, int x1, int z1) {
        int cx = x0 >> 4;
        int cz = z0 >> 4;
        int endX = x1 >> 4;
        int endZ = z1 >> 4;
        List<ChunkPos> path = new ArrayList<>();
        path.add(new ChunkPos(cx, cz));

        // Block centres, in chunk units.
        double sx = (x0 + 0.5) / 16.0;
        double sz = (z0 + 0.5) / 16.0;
        double dx = (x1 + 0.5) / 16.0 - sx;
        double dz = (z1 + 0.5) / 16.0 - sz;
        int stepX = Integer.signum(endX - cx);
        int stepZ = Integer.signum(endZ - cz);
        // Line parameter (0 at the start, 1 at the end) of the next chunk border on each axis.
        double tMaxX = stepX > 0 ? (cx + 1 - sx) / dx : stepX < 0 ? (cx - sx) / dx : Double.POSITIVE_INFINITY;
        double tMaxZ = stepZ > 0 ? (cz + 1 - sz) / dz : stepZ < 0 ? (cz - sz) / dz : Double.POSITIVE_INFINITY;
        double tDeltaX = stepX != 0 ? Math.abs(1.0 / dx) : Double.POSITIVE_INFINITY;
        double tDeltaZ = stepZ != 0 ? Math.abs(1.0 / dz) : Double.POSITIVE_INFINITY;

        // Each pass moves at least one axis one chunk closer to the end, so the loop ends.
        while (cx != endX || cz != endZ) {
            boolean moveX = cx != endX && (cz == endZ || tMaxX <= tMaxZ);
            boolean moveZ = cz != endZ && (cx == endX || tMaxZ <= tMaxX);
            if (moveX && moveZ) {
                path.add(new ChunkPos(cx + stepX, cz));
            }
            if (moveX) {
                cx += stepX;
                tMaxX += tDeltaX;
            }
            if (moveZ) {
                cz += stepZ;
                tMaxZ += tDeltaZ;
            }
            path.add(new ChunkPos(cx, cz));
        }
        return path.toArray(new ChunkPos[0]);
    }

    private static long pack(int chunkX, int chunkZ) {
        return (chunkX & 0xFFFFFFFFL) | ((long) chunkZ << 32);
    }
}

/*
 * Keeps 16×16 surface heights per chunk, read from the MOTION_BLOCKING heightmap, in a
 * size-bounded in-memory map and mirrors them to NBT region files on disk. updateCache is the only
 * path that reads live chunk data: the first time it sees a key it computes the entry, stores it,
 * trims the cache and schedules a file write. getHeight looks in memory first, then falls back to
 * the region file and re-caches what it finds, returning Integer.MIN_VALUE when neither has the
 * chunk. CACHE and ACCESS_QUEUE are shared static state, and every insertion happens under LOCK.
 */
package net.mellalor.valkyrien_space_war.function.raycast;

import com.google.common.collect.MapMaker;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.LevelResource;

public class ServerTerrainCache {

    // 缓存键（同时用于维护LRU顺序）
    private record ChunkKey(ResourceKey<Level> dimension, long chunkPos) {
    }

    /**
     * getHeight reads this map without LOCK; puts only happen while LOCK is held.
     */
    private static final ConcurrentMap<ChunkKey, HeightEntry> CACHE =
            new MapMaker().concurrencyLevel(4).makeMap();

    /**
     * The head holds the least recently used key: maintainCacheSize evicts from the head, and a
     * cache hit moves its key to the tail.
     */
    private static final ConcurrentLinkedDeque<ChunkKey> ACCESS_QUEUE =
            new ConcurrentLinkedDeque<>();
    /**
     * 262144 entries, each a 256-int array of 1024 bytes, allow about 256 MiB of height data
     * before eviction starts.
     */
    private static final int MAX_CACHE_SIZE = 256 * 1024; // 256k条目
    private static final Object LOCK = new Object();

    /**
     * Chunk coordinates shifted right by 5 give the region, so 1024 chunks share one file; e.g.
     * chunk 70 → region 2, and chunk -1 → region -1 because the shift is arithmetic.
     */
    private static final int REGION_BITS = 5; // 1区域 = 32x32区块
    private static final int REGION_SIZE = 1 << REGION_BITS;

    /**
     * Heights are indexed as x * 16 + z with local coordinates 0–15, so x = 3, z = 5 sits at index
     * 53.
     */
    private static class HeightEntry {
        final int[] heights = new int[256]; // 16x16区块

        public HeightEntry() {
        }

        /**
         * Filled with Integer.MIN_VALUE by computeEntry, so columns never filled read as the same
         * sentinel getHeight returns on a miss.
         */
        public HeightEntry(int value) {
            Arrays.fill(heights, value);
        }
    }

    /**
     * Computes and writes a chunk only the first time its key is seen. Later calls for a key still
     * in memory do nothing, so changed terrain is not refreshed until the entry is evicted.
     */
    public static void updateCache(ServerLevel level, ChunkPos chunkPos) {
        ResourceKey<Level> dim = level.m_46472_();
        ChunkKey key = new ChunkKey(dim, chunkPos.m_45588_());

        // Holding LOCK across the check and the insert keeps two callers from computing and
        // queuing the same key twice.
        synchronized (LOCK) {
            if (!CACHE.containsKey(key)) {
                HeightEntry entry = computeEntry(level, chunkPos);
                CACHE.put(key, entry);
                ACCESS_QUEUE.addLast(key);
                maintainCacheSize();

                // 交由服务器执行写入文件
                level.m_7654_().execute(() -> writeToFile(level, chunkPos, entry.heights));
            }
        }
    }

    /**
     * Starts from an all-MIN_VALUE entry. If the chunk lookup returns null, that sentinel entry is
     * returned, and through updateCache it is cached and written to disk unchanged.
     */
    public static HeightEntry computeEntry(ServerLevel level, ChunkPos chunkPos) {
        HeightEntry entry = new HeightEntry(Integer.MIN_VALUE);
        ChunkAccess chunk = level.m_7726_().m_7587_(chunkPos.f_45578_, chunkPos.f_45579_,
                ChunkStatus.f_62319_, false);

        if (chunk == null) return entry;

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // A chunk coordinate shifted left by 4 gives the chunk's first block coordinate;
                // e.g. chunk 2 with x = 3 → block 35.
                entry.heights[x * 16 + z] = chunk.m_5885_(
                        Heightmap.Types.MOTION_BLOCKING,
                        (chunkPos.f_45578_ << 4) + x,
                        (chunkPos.f_45579_ << 4) + z
                );
            }
        }
        return entry;
    }

    private static void maintainCacheSize() {
        // Evicts from the head until the size is back at the limit, and stops if the queue empties
        // first so the loop cannot spin.
        while (CACHE.size() > MAX_CACHE_SIZE && !ACCESS_QUEUE.isEmpty()) {
            ChunkKey oldestKey = ACCESS_QUEUE.pollFirst();
            if (oldestKey != null) {
                CACHE.remove(oldestKey);
            }
        }
    }


    public static int getHeight(ServerLevel level, BlockPos pos) {
        ChunkPos chunkPos = new ChunkPos(pos);
        ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());

        // 尝试从内存缓存获取
        HeightEntry entry = CACHE.get(key);
        // On a cache hit the key moves to the queue tail, so it is evicted last.
        if (entry != null) {
            updateAccessOrder(key);
            return getHeightFromEntry(pos, entry);
        }

        // 从文件读取
        int[] fileHeights = readFromFile(level, chunkPos);
        // On a file hit the array is copied into a fresh entry and cached, so later lookups for
        // this chunk skip the file.
        if (fileHeights != null) {
            HeightEntry newEntry = new HeightEntry();
            System.arraycopy(fileHeights, 0, newEntry.heights, 0, 256);

            // 存入内存缓存
            synchronized (LOCK) {
                CACHE.put(key, newEntry);
                ACCESS_QUEUE.addLast(key);
                maintainCacheSize();
            }
            return getHeightFromEntry(pos, newEntry);
        }

        // getHeight never computes from the chunk itself, so a chunk has no data until updateCache
        // has run for it.
        return Integer.MIN_VALUE;
    }

    private static int getHeightFromEntry(BlockPos pos, HeightEntry entry) {
        // Masking with 0xF gives the local 0–15 coordinate for negative positions too; e.g. x = -1
        // → 15, the last column of chunk -1.
        int dx = pos.m_123341_() & 0xF;
        int dz = pos.m_123343_() & 0xF;
        return entry.heights[dx * 16 + dz];
    }

    private static void updateAccessOrder(ChunkKey key) {
        // 更新访问顺序到队列尾部
        synchronized (LOCK) {
            // remove scans the deque for the key, and re-adding it at the tail marks it most
            // recently used.
            ACCESS_QUEUE.remove(key);
            ACCESS_QUEUE.addLast(key);
        }
    }

    /**
     * Builds <path from m_129843_(LevelResource.f_78182_)>/terrain_cache/<path of the dimension
     * key>/region/r.X.Z.cache; e.g. chunk (70, -1) → r.2.-1.cache.
     */
    private static Path getRegionPath(ServerLevel level, ChunkPos chunkPos) {
        Path worldPath = level.m_7654_().m_129843_(LevelResource.f_78182_);
        int regionX = chunkPos.f_45578_ >> REGION_BITS;
        int regionZ = chunkPos.f_45579_ >> REGION_BITS;
        return worldPath.resolve("terrain_cache")
                .resolve(level.m_46472_().m_135782_().m_135815_())
                .resolve("region")
                .resolve(String.format("r.%d.%d.cache", regionX, regionZ));
    }

    // 写入区块数据到文件
    public static void writeToFile(ServerLevel level, ChunkPos pos, int[] heights) {
        Path regionFile = getRegionPath(level, pos);

        try {
            Files.createDirectories(regionFile.getParent());

            // 使用NBT格式存储
            CompoundTag root = new CompoundTag();
            if (Files.exists(regionFile)) {
                try (DataInputStream dis = new DataInputStream(Files.newInputStream(regionFile))) {
                    root = NbtIo.m_128939_(dis);
                } catch (IOException e) {
                    // If the existing file cannot be parsed, writing goes on from an empty
                    // compound, so the file loses the other chunks it held for that region.
                    System.err.println("读取区域文件失败，重建文件: " + regionFile);
                    root = new CompoundTag();
                }
            }

            // 存储当前区块数据
            CompoundTag chunkTag = new CompoundTag();
            // Pos is stored next to the key so that readFromFile can check the tag belongs to the
            // chunk it asked for.
            chunkTag.m_128356_("Pos", pos.m_45588_());
            chunkTag.m_128385_("Heights", heights);
            root.m_128365_(String.valueOf(pos.m_45588_()), chunkTag);

            // 原子写入
            Path tempFile = regionFile.resolveSibling(regionFile.getFileName() + ".tmp");
            try (OutputStream os = Files.newOutputStream(tempFile)) {
                NbtIo.m_128947_(root, os);
            }
            Files.move(tempFile, regionFile,
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);

        } catch (IOException e) {
            System.err.println("写入区域文件失败: " + regionFile);
            e.printStackTrace();
        }
    }

    // 从文件读取区块数据
    private static int[] readFromFile(ServerLevel level, ChunkPos pos) {
        // Returns null when the file is missing, the chunk tag is absent, Pos does not match, the
        // array length is not 256, or an IOException occurs; getHeight treats every one of these
        // as a miss.
        Path regionFile = getRegionPath(level, pos);
        if (!Files.exists(regionFile)) return null;

        try (DataInputStream dis = new DataInputStream(Files.newInputStream(regionFile))) {
            CompoundTag root = NbtIo.m_128939_(dis);
            String chunkKey = String.valueOf(pos.m_45588_());

            if (root.m_128441_(chunkKey)) {
                CompoundTag chunkTag = root.m_128469_(chunkKey);
                long storedPos = chunkTag.m_128454_("Pos");
                if (storedPos == pos.m_45588_()) {
                    int[] heights = chunkTag.m_128465_("Heights");
                    if (heights.length == 256) {
                        return heights;
                    } else {
                        System.err.println("高度数组长度异常: " + heights.length);
                    }
                } else {
                    System.err.println("区块位置校验失败: " + pos + " vs " + storedPos);
                }
            }
        } catch (IOException e) {
            System.err.println("读取区域文件失败: " + regionFile);
            e.printStackTrace();
        }
        return null;
    }
}

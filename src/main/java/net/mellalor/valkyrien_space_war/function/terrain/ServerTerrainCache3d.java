/*
 * Keeps a per-dimension, per-chunk record of each column's lowest solid y and of which 16-block
 * slices of the column hold solid blocks, so queries can be answered from memory or disk.
 * updateCache builds a record on a worker pool and puts it in a memory map of at most 4096 chunks
 * with least-recently-used eviction. It also queues a save into a region file that 32 by 32 chunks
 * share. hasBlock and getHeight read memory first, and on a miss they read the region file and
 * keep what they find. LOCK orders changes to the map and its access queue.
 */
package net.mellalor.valkyrien_space_war.function.terrain;

import com.google.common.collect.MapMaker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.BitSet;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.storage.LevelResource;

public class ServerTerrainCache3d {
        /**
         * The number of chunk entries kept in memory before maintainCacheSize evicts the oldest.
         */
        private static final int MAX_CACHE_SIZE = 4096;
        /**
         * Serves both as the chunk width in x and z and as the height of the slice that each flag
         * covers.
         */
        private static final int SECTION_SIZE = 16;
        private static final int WORLD_MIN_Y = -0x8000;
        private static final int WORLD_MAX_Y = 32767;
        /**
         * BitSet block: 256 columns times 16 slices gives 4096 bits. Each further 16 slices of
         * height take the next block of 4096 bits.
         */
        private static final int TOTAL_SECTIONS = 4096;
        private static final int BITS_PER_SECTION = SECTION_SIZE * SECTION_SIZE;

        /**
         * Single gets and puts on this map are thread-safe, but pairing them with ACCESS_QUEUE
         * needs LOCK.
         */
        private static final ConcurrentMap<ChunkKey, ChunkBlockCache> CACHE = new MapMaker().concurrencyLevel(4).makeMap();

        /**
         * Holds the eviction order: the front is the least recently used key and the back is the
         * newest.
         */
        private static final ConcurrentLinkedDeque<ChunkKey> ACCESS_QUEUE = new ConcurrentLinkedDeque<>();

        /**
         * Guards the combined updates of CACHE and ACCESS_QUEUE so that a key's reorder and an
         * eviction do not interleave.
         */
        private static final Object LOCK = new Object();

        /**
         * Creates one daemon worker per available processor, and daemon threads do not keep the
         * JVM open at exit.
         */
        private static final ExecutorService CACHE_EXECUTOR = Executors.newFixedThreadPool(
                Runtime.getRuntime().availableProcessors(),
                r -> {
                        Thread t = new Thread(r, "Terrain-Cache-Worker");
                        t.setDaemon(true);
                        return t;
                }
        );

        /**
         * A region file covers 2^5 = 32 chunks per side, and REGION_SIZE holds that 32.
         */
        private static final int REGION_BITS = 5;
        private static final int REGION_SIZE = 1 << REGION_BITS;


        /**
         * Identifies a chunk by its dimension plus the long from m_45588_, so equal coordinates in
         * two dimensions stay separate.
         */
        private record ChunkKey(ResourceKey<Level> dimension, long chunkPos) {
        }


        /**
         * A memory entry that pairs a chunk's record with the time it was built.
         */
        private static class ChunkBlockCache {
                final CompressedHeightMap heightMap;
                final long timestamp;

                public ChunkBlockCache(CompressedHeightMap heightMap) {
                        this.heightMap = heightMap;
                        this.timestamp = System.currentTimeMillis();
                }

                public boolean hasBlock(int x, int y, int z) {
                        return heightMap.isSolid(x, y, z);
                }

                public int getHeight(int x, int z) {
                        return heightMap.getHeight(x, z);
                }
        }

        /**
         * One chunk's data. Columns are indexed x*16+z. Each column holds its lowest solid y and
         * one flag per 16-block slice counted up from minY, up to maxY. With minY=-64, y from -64
         * to 191 maps to slices 0 to 15 in the first 4096 bits, and y=200 maps to slice 16, the
         * first of the next 4096.
         */
        private static class CompressedHeightMap {

                /**
                 * Holds the lowest solid y per column at index x*16+z, where 0 marks an unset
                 * column.
                 */
                private final short[] minHeights;
                /**
                 * This field is not final because deserialize replaces it with the set read from
                 * bytes.
                 */
                private BitSet solidFlags;
                private final int minY;
                private final int maxY;

                public CompressedHeightMap(int minY, int maxY) {
                        this.minY = minY;
                        this.maxY = maxY;
                        this.minHeights = new short[SECTION_SIZE * SECTION_SIZE];
                        // Sized for the first 4096 bits; the BitSet grows when a higher slice is
                        // set.
                        this.solidFlags = new BitSet(TOTAL_SECTIONS);
                }

                /**
                 * Passing isSolid as false clears the slice flag but leaves the stored lowest y
                 * unchanged.
                 */
                public void setBlock(int x, int y, int z, boolean isSolid) {
                        int columnIndex = x * SECTION_SIZE + z;


                        // Keeps the smallest solid y seen. Because 0 doubles as the unset marker,
                        // a column whose lowest solid y is 0 has that value replaced by the next
                        // solid y set.
                        if (isSolid && (y < minHeights[columnIndex] || minHeights[columnIndex] == 0)) {
                                minHeights[columnIndex] = (short) y;
                        }


                        // One flag per 16-block vertical slice of the column
                        int heightIndex = (y - minY) / SECTION_SIZE;
                        // Integer division truncates toward zero, so a y up to 15 below minY still
                        // yields index 0 and sets slice 0; with minY -64, y -70 gives (-6)/16 = 0.
                        // Any y above maxY is ignored.
                        if (heightIndex >= 0 && y <= maxY) {
                                // Example: with minY -64, column x 1, z 2 is index 18. y 70 gives
                                // slice 8 and bit 18*16+8 = 296, while y 200 gives slice 16 and
                                // bit 4096+288 = 4384.
                                int bitIndex = heightIndex / SECTION_SIZE * TOTAL_SECTIONS + columnIndex * SECTION_SIZE + heightIndex % SECTION_SIZE;
                                solidFlags.set(bitIndex, isSolid);
                        }
                }

                /**
                 * Answers at slice resolution, so any y in a flagged slice reads as solid. With
                 * minY -64 and y 70 set, y 65 also falls in slice 8 and returns true.
                 */
                public boolean isSolid(int x, int y, int z) {
                        int columnIndex = x * SECTION_SIZE + z;


                        // The column's stored lowest solid y reads as solid. A stored 0 means
                        // unset and is skipped here.
                        if (minHeights[columnIndex] != 0 && y == minHeights[columnIndex]) {
                                return true;
                        }


                        // A y outside the stored range returns false unless it equals the column's
                        // lowest solid y.
                        int heightIndex = (y - minY) / SECTION_SIZE;
                        if (heightIndex >= 0 && y <= maxY) {
                                int bitIndex = heightIndex / SECTION_SIZE * TOTAL_SECTIONS + columnIndex * SECTION_SIZE + heightIndex % SECTION_SIZE;
                                return solidFlags.get(bitIndex);
                        }

                        return false;
                }

                /**
                 * Returns 0 for a column with no solid block recorded.
                 */
                public int getHeight(int x, int z) {
                        return minHeights[x * SECTION_SIZE + z];
                }

                /**
                 * The layout is minY and maxY as shorts, then 256 column shorts, an int byte count
                 * and the flag bytes: 520 bytes plus the flags.
                 */
                public byte[] serialize() {
                        try (var bos = new ByteArrayOutputStream();
                             var dos = new DataOutputStream(bos)) {


                                dos.writeShort(minY);
                                dos.writeShort(maxY);


                                for (short height : minHeights) {
                                        dos.writeShort(height);
                                }


                                // toByteArray drops trailing zero bytes, so the length varies and
                                // must be written before the bytes.
                                byte[] flagBytes = solidFlags.toByteArray();
                                dos.writeInt(flagBytes.length);
                                dos.write(flagBytes);

                                return bos.toByteArray();
                        } catch (IOException e) {
                                // An empty array makes deserialize return null, because reading
                                // the first short fails.
                                return new byte[0];
                        }
                }

                /**
                 * Reads the layout back in the order serialize wrote it. Data that ends early
                 * throws an IOException and gives null.
                 */
                public static CompressedHeightMap deserialize(byte[] data) {
                        try (var bis = new ByteArrayInputStream(data);
                             var dis = new DataInputStream(bis)) {


                                int minY = dis.readShort();
                                int maxY = dis.readShort();
                                CompressedHeightMap map = new CompressedHeightMap(minY, maxY);


                                for (int i = 0; i < map.minHeights.length; i++) {
                                        map.minHeights[i] = dis.readShort();

                                }


                                int length = dis.readInt();
                                byte[] flagBytes = new byte[length];
                                dis.readFully(flagBytes);
                                // valueOf rebuilds the set from these bytes, and the trimmed
                                // trailing zero bytes come back as clear bits.
                                map.solidFlags = BitSet.valueOf(flagBytes);

                                return map;
                        } catch (IOException e) {
                                return null;
                        }
                }
        }

        /**
         * Returns at once and builds the record later on a worker. Until the record lands, queries
         * for this chunk see the older entry or fall back to disk.
         */
        public static void updateCache(ServerLevel level, ChunkPos chunkPos) {
                ResourceKey<Level> dim = level.m_46472_();
                ChunkKey key = new ChunkKey(dim, chunkPos.m_45588_());


                CACHE_EXECUTOR.submit(() -> {
                        try {

                                CompressedHeightMap heightMap = computeHeightMap(level, chunkPos);
                                ChunkBlockCache cache = new ChunkBlockCache(heightMap);

                                // The put, the move of the key to the back of the queue and the
                                // eviction happen as one step under LOCK.
                                synchronized (LOCK) {
                                        CACHE.put(key, cache);
                                        // Removing the key first keeps one queue entry per key
                                        // when a chunk is refreshed.
                                        ACCESS_QUEUE.remove(key);
                                        ACCESS_QUEUE.addLast(key);
                                        maintainCacheSize();


                                        // The disk write is handed to the executor of
                                        // level.m_7654_() instead of running on the worker, and
                                        // the map is serialized when that task runs.
                                        level.m_7654_().execute(() ->
                                                writeToFile(level, chunkPos, heightMap.serialize())
                                        );
                                }
                        } catch (Exception e) {
                                // Any failure is only printed; if it happens before the put, the
                                // chunk's memory entry stays as it was.
                                e.printStackTrace();
                        }
                });
        }

        /**
         * When the chunk source returns null for this position, the result is an empty map with
         * every column unset.
         */
        private static CompressedHeightMap computeHeightMap(ServerLevel level, ChunkPos chunkPos) {
                int minY = level.m_141937_();
                int maxY = level.m_151558_();
                CompressedHeightMap heightMap = new CompressedHeightMap(minY, maxY);


                ChunkAccess chunk = level.m_7726_().m_7587_(
                        chunkPos.f_45578_, chunkPos.f_45579_,
                        ChunkStatus.f_62326_,
                        false
                );

                if (chunk != null) {
                        // This is the chunk's block-coordinate origin, so x and z below are local
                        // values from 0 to 15.
                        int startX = chunkPos.m_45604_();
                        int startZ = chunkPos.m_45605_();


                        for (int x = 0; x < SECTION_SIZE; x++) {
                                for (int z = 0; z < SECTION_SIZE; z++) {
                                        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(
                                                startX + x, minY, startZ + z);


                                        // The first pass stops at the lowest y whose state passes
                                        // neither the m_60795_ nor the m_278721_ test, which sets
                                        // minHeights for that column.
                                        for (int y = minY; y <= maxY; y++) {
                                                pos.m_142448_(y);
                                                BlockState state = chunk.m_8055_(pos);
                                                if (!state.m_60795_() && !state.m_278721_()) {
                                                        heightMap.setBlock(x, y, z, true);
                                                        break;
                                                }
                                        }


                                        // The second pass flags every such y above minY. Since
                                        // setBlock keeps the smaller y, minHeights changes here
                                        // only for a column that still holds 0.
                                        int checkStart = minY + 1;
                                        for (int y = checkStart; y <= maxY; y++) {
                                                pos.m_142448_(y);
                                                BlockState state = chunk.m_8055_(pos);
                                                if (!state.m_60795_() && !state.m_278721_()) {
                                                        heightMap.setBlock(x, y, z, true);
                                                }
                                        }
                                }
                        }
                }
                return heightMap;
        }


        /**
         * Polls from the front of ACCESS_QUEUE until CACHE holds at most 4096 entries, and every
         * caller holds LOCK. If a polled key is no longer in CACHE, remove does nothing.
         */
        private static void maintainCacheSize() {
                while (CACHE.size() > MAX_CACHE_SIZE && !ACCESS_QUEUE.isEmpty()) {
                        ChunkKey oldestKey = ACCESS_QUEUE.pollFirst();
                        if (oldestKey != null) {
                                CACHE.remove(oldestKey);
                        }
                }
        }

        /**
         * Reads memory first, then the chunk's region file, and otherwise returns false, so a
         * chunk never computed or saved reads as empty.
         */
        public static boolean hasBlock(ServerLevel level, BlockPos pos) {
                ChunkPos chunkPos = new ChunkPos(pos);
                ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());
                // Masking gives the local column for negative coordinates as well; x -1 becomes
                // 15.
                int x = pos.m_123341_() & 15;
                int z = pos.m_123343_() & 15;
                int y = pos.m_123342_();


                ChunkBlockCache cache = CACHE.get(key);
                if (cache != null) {
                        // A hit moves the key to the back of the queue so it is evicted last.
                        updateAccessOrder(key);
                        return cache.hasBlock(x, y, z);
                }


                // On a memory miss, the region file is read.
                byte[] fileData = readFromFile(level, chunkPos);
                if (fileData != null) {
                        CompressedHeightMap heightMap = CompressedHeightMap.deserialize(fileData);
                        if (heightMap != null) {
                                ChunkBlockCache newCache = new ChunkBlockCache(heightMap);
                                synchronized (LOCK) {
                                        CACHE.put(key, newCache);
                                        ACCESS_QUEUE.addLast(key);
                                        maintainCacheSize();
                                }
                                return newCache.hasBlock(x, y, z);
                        }
                }

                // Also reached when the file has no entry for this chunk or its bytes fail to
                // deserialize.
                return false;
        }

        /**
         * Does not load the result into memory. It reads the region file on a memory miss.
         */
        public static boolean hasChunk(ServerLevel level, ChunkPos chunkPos) {
                ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());


                ChunkBlockCache cache = CACHE.get(key);
                if (cache != null) {
                        return true;
                }


                byte[] fileData = readFromFile(level, chunkPos);
                // Any stored bytes count, even bytes that deserialize would reject.
                return fileData != null;
        }


        /**
         * Returns the column's lowest solid y, 0 for a column with none recorded, or
         * Integer.MIN_VALUE when neither memory nor disk has the chunk.
         */
        public static int getHeight(ServerLevel level, BlockPos pos) {
                ChunkPos chunkPos = new ChunkPos(pos);
                ChunkKey key = new ChunkKey(level.m_46472_(), chunkPos.m_45588_());
                int x = pos.m_123341_() & 15;
                int z = pos.m_123343_() & 15;


                ChunkBlockCache cache = CACHE.get(key);
                if (cache != null) {
                        updateAccessOrder(key);
                        return cache.getHeight(x, z);
                }


                byte[] fileData = readFromFile(level, chunkPos);
                if (fileData != null) {
                        CompressedHeightMap heightMap = CompressedHeightMap.deserialize(fileData);
                        if (heightMap != null) {
                                ChunkBlockCache newCache = new ChunkBlockCache(heightMap);
                                synchronized (LOCK) {
                                        CACHE.put(key, newCache);
                                        ACCESS_QUEUE.addLast(key);
                                        maintainCacheSize();
                                }
                                return newCache.getHeight(x, z);
                        }
                }

                return Integer.MIN_VALUE;
        }

        private static void updateAccessOrder(ChunkKey key) {
                synchronized (LOCK) {
                        // remove scans the whole deque, so its cost grows with the number of
                        // cached chunks.
                        ACCESS_QUEUE.remove(key);
                        ACCESS_QUEUE.addLast(key);
                }
        }

        /**
         * Example: chunk (-1, 40) is in region (-1, 1) because an arithmetic shift rounds down.
         * Its file is r.-1.1.hcache under height_cache, then a folder named from the dimension
         * key, then region, all below the root given by m_129843_.
         */
        private static Path getRegionPath(ServerLevel level, ChunkPos chunkPos) {
                Path worldPath = level.m_7654_().m_129843_(LevelResource.f_78182_);


                int regionX = chunkPos.f_45578_ >> REGION_BITS;
                int regionZ = chunkPos.f_45579_ >> REGION_BITS;

                return worldPath.resolve("height_cache")
                        .resolve(level.m_46472_().m_135782_().m_135815_())
                        .resolve("region")
                        .resolve(String.format("r.%d.%d.hcache", regionX, regionZ));
        }

        /**
         * Rewrites the whole region file to add or replace one chunk's entry, stored under the
         * chunk's long as a string with Pos and Data tags.
         */
        public static void writeToFile(ServerLevel level, ChunkPos pos, byte[] data) {
                Path regionFile = getRegionPath(level, pos);

                try {
                        Files.createDirectories(regionFile.getParent());

                        CompoundTag root;
                        // A region file that cannot be read is treated as empty, so the rewrite
                        // keeps only this chunk's entry for that region.
                        if (Files.exists(regionFile)) {
                                try (DataInputStream dis = new DataInputStream(Files.newInputStream(regionFile))) {
                                        root = NbtIo.m_128939_(dis);
                                } catch (IOException e) {
                                        root = new CompoundTag();
                                }
                        } else {
                                root = new CompoundTag();
                        }

                        CompoundTag chunkTag = new CompoundTag();
                        chunkTag.m_128356_("Pos", pos.m_45588_());
                        chunkTag.m_128382_("Data", data);


                        root.m_128365_(String.valueOf(pos.m_45588_()), chunkTag);

                        // Write to a temp file first, then swap it in atomically
                        Path tempFile = regionFile.resolveSibling(regionFile.getFileName() + ".tmp");
                        try (OutputStream os = Files.newOutputStream(tempFile)) {
                                NbtIo.m_128947_(root, os);
                        }
                        // ATOMIC_MOVE means readers see either the old file or the new one, never
                        // a partly written one. If the file system cannot move atomically, the
                        // IOException goes to the catch below.
                        Files.move(tempFile,
                                regionFile,
                                StandardCopyOption.REPLACE_EXISTING,
                                StandardCopyOption.ATOMIC_MOVE);

                } catch (IOException e) {
                        // Errors are only printed, and the memory entry from updateCache is
                        // unaffected.
                        System.err.println("写入高度缓存失败: " + regionFile);
                }
        }


        private static final Object CACHE_LOCK = new Object();

        /**
         * Returns null for a missing file, a missing entry, a Pos mismatch, or a read error.
         * Parsing runs under CACHE_LOCK.
         */
        private static byte[] readFromFile(ServerLevel level, ChunkPos pos) {
                Path regionFile = getRegionPath(level, pos);

                synchronized (CACHE_LOCK) {
                        if (!Files.exists(regionFile)) {
                                return null;
                        }

                        try (DataInputStream dis = new DataInputStream(Files.newInputStream(regionFile))) {
                                CompoundTag root = NbtIo.m_128939_(dis);
                                String chunkKey = String.valueOf(pos.m_45588_());

                                if (root.m_128441_(chunkKey)) {
                                        CompoundTag chunkTag = root.m_128469_(chunkKey);
                                        long storedPos = chunkTag.m_128454_("Pos");

                                        // The entry's Pos tag must match the requested chunk,
                                        // which checks the key a second time.
                                        if (storedPos != pos.m_45588_()) {
                                                return null;
                                        }

                                        return chunkTag.m_128463_("Data");
                                }
                        } catch (IOException e) {
                                System.err.println("读取高度缓存失败: " + regionFile);
                        }
                        return null;
                }
        }

        /**
         * Interrupts the workers and drops queued updates.
         */
        public static void shutdown() {
                CACHE_EXECUTOR.shutdownNow();

        }

        /**
         * Drops the memory entries of a dimension whose level unloads, so a world opened later
         * reads its own region files for that dimension.
         */
        public static void forget(ResourceKey<Level> dimension) {
                synchronized (LOCK) {
                        // Both collections are cleared under LOCK, so no queue key outlives its
                        // map entry partway through.
                        CACHE.keySet().removeIf(key -> key.dimension().equals(dimension));
                        ACCESS_QUEUE.removeIf(key -> key.dimension().equals(dimension));
                }
        }
}

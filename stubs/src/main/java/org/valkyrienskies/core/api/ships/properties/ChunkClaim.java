// Stand-in for Valkyrien Skies: ChunkClaim (the square of shipyard chunks a ship owns).
package org.valkyrienskies.core.api.ships.properties;

public final class ChunkClaim {
    /** Side of a claim, in chunks. */
    public static final int SIZE = 256;

    private final int minChunkX;
    private final int minChunkZ;

    public ChunkClaim(int minChunkX, int minChunkZ) {
        this.minChunkX = minChunkX;
        this.minChunkZ = minChunkZ;
    }

    public int getXMiddle() {
        return minChunkX + SIZE / 2;
    }

    public int getZMiddle() {
        return minChunkZ + SIZE / 2;
    }

    public boolean contains(int chunkX, int chunkZ) {
        return chunkX >= minChunkX && chunkX < minChunkX + SIZE && chunkZ >= minChunkZ && chunkZ < minChunkZ + SIZE;
    }
}

// Stand-in for Minecraft: ChunkStatus, how far a chunk is generated (every chunk here is complete).
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    public static final ChunkStatus f_62319_ = new ChunkStatus("heightmaps");
    public static final ChunkStatus f_62326_ = new ChunkStatus("full");

    private final String name;

    private ChunkStatus(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}

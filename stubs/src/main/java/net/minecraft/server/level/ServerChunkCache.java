// Stand-in for Minecraft: ServerChunkCache (the server level's chunk source and chunk map).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkSource;

public class ServerChunkCache extends ChunkSource {
    public final ChunkMap f_8325_;

    public ServerChunkCache(ServerLevel level) {
        super(level);
        this.f_8325_ = new ChunkMap(level);
    }
}

// Stand-in for Minecraft: ServerLevel (a level run by a server: its players and chunk cache).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import it.unimi.dsi.fastutil.longs.LongSets;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.valkyrienskies.core.impl.game.ships.ShipObjectServerWorld;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ServerChunkCache chunkCache;
    private final LongSet forcedChunks = new LongOpenHashSet();
    private Watcher watcher;

    /** Stand-in plumbing: what the players' clients are told of (the launcher's game). */
    public interface Watcher {
        void blockChanged(BlockPos pos);

        void entityAdded(Entity entity);

        /** A sound played at a place, for every player but the one who made it. */
        default void soundPlayed(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        }
    }

    @Override
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (watcher != null) watcher.soundPlayed(player, x, y, z, sound, source, volume, pitch);
    }

    public void setWatcher(Watcher watcher) {
        this.watcher = watcher;
    }

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
        this.chunkCache = new ServerChunkCache(this);
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** A block set in a ship's shipyard region changes that ship's blocks, as the physics mod tracks them. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (!super.m_7731_(pos, state, flags)) return false;
        if (ShipObjectServerWorld.isChunkInShipyard(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) {
            ((ShipObjectServerWorld) VSGameUtilsKt.getShipObjectWorld(this)).onSetBlock(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), !state.m_60795_());
        }
        return true;
    }

    @Override
    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (watcher != null) watcher.blockChanged(pos);
    }

    @Override
    public boolean m_7967_(Entity entity) {
        if (!super.m_7967_(entity)) return false;
        if (watcher != null) watcher.entityAdded(entity);
        return true;
    }

    @Override
    public ServerChunkCache m_7726_() {
        return chunkCache;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) {
            if (filter.test(p)) {
                players.add(p);
            }
        }
        return players;
    }

    /** Forces the chunk to stay loaded (loading it now), or releases it. True when that changed anything. */
    public boolean m_8602_(int chunkX, int chunkZ, boolean forced) {
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        boolean changed = forced ? forcedChunks.add(key) : forcedChunks.remove(key);
        if (changed && forced) {
            m_6325_(chunkX, chunkZ);
        }
        return changed;
    }

    /** The chunks forced loaded, as packed chunk positions. */
    public LongSet m_8902_() {
        return LongSets.unmodifiable(forcedChunks);
    }
}

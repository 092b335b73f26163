// Stand-in for Minecraft: ChunkMap (which players watch which chunks).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.mod.common.VSGameUtilsKt;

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
        // A shipyard chunk is watched where its ship is in the world, as the physics mod makes it.
        Ship ship = VSGameUtilsKt.getShipObjectManagingPos(level, pos.f_45578_ << 4, 0, pos.f_45579_ << 4);
        if (ship != null) {
            Vector3dc at = ship.getTransform().getPositionInWorld();
            pos = new ChunkPos((int) Math.floor(at.x()) >> 4, (int) Math.floor(at.z()) >> 4);
        }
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

// Stand-in for Valkyrien Skies: VSGameUtilsKt (finds the ship world and ships of a level).
package org.valkyrienskies.mod.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.LoadedShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.apigame.world.ServerShipWorldCore;
import org.valkyrienskies.core.apigame.world.ShipWorldCore;
import org.valkyrienskies.core.impl.game.ships.ShipObjectClientWorld;
import org.valkyrienskies.core.impl.game.ships.ShipObjectServerWorld;
import org.valkyrienskies.mod.common.entity.ShipMountedToData;

/**
 * One ship world per level, made on first use: a server level gets its own ShipObjectServerWorld,
 * any other level a ShipObjectClientWorld mirroring the server world of the same dimension.
 */
public final class VSGameUtilsKt {
    private static final Map<Level, ShipWorldCore> WORLDS = Collections.synchronizedMap(new WeakHashMap<>());

    private VSGameUtilsKt() {
    }

    public static ShipWorldCore getShipObjectWorld(Level level) {
        return WORLDS.computeIfAbsent(level, l -> {
            String dimensionId = getDimensionId(l);
            if (l instanceof ServerLevel) {
                return new ShipObjectServerWorld(dimensionId);
            }
            return new ShipObjectClientWorld(() -> findServerWorld(dimensionId));
        });
    }

    public static ServerShipWorldCore getShipObjectWorld(ServerLevel level) {
        return (ServerShipWorldCore) getShipObjectWorld((Level) level);
    }

    private static ShipObjectServerWorld findServerWorld(String dimensionId) {
        List<ShipWorldCore> worlds;
        synchronized (WORLDS) {
            worlds = new ArrayList<>(WORLDS.values());
        }
        for (ShipWorldCore world : worlds) {
            if (world instanceof ShipObjectServerWorld server && server.getDimensionId().equals(dimensionId)) {
                return server;
            }
        }
        return null;
    }

    public static String getDimensionId(Level level) {
        return level.m_46472_().m_135782_().toString();
    }

    public static QueryableShipData<Ship> getAllShips(Level level) {
        return getShipObjectWorld(level).getAllShips();
    }

    public static boolean isBlockInShipyard(Level level, BlockPos pos) {
        return ShipObjectServerWorld.isChunkInShipyard(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    private static LoadedShip shipManagingChunk(Level level, int chunkX, int chunkZ) {
        ShipWorldCore world = getShipObjectWorld(level);
        if (world instanceof ShipObjectServerWorld server) {
            return server.getShipManaging(chunkX, chunkZ);
        }
        return ((ShipObjectClientWorld) world).getShipManaging(chunkX, chunkZ);
    }

    public static LoadedShip getShipObjectManagingPos(Level level, BlockPos pos) {
        return shipManagingChunk(level, pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public static LoadedServerShip getShipObjectManagingPos(ServerLevel level, BlockPos pos) {
        return (LoadedServerShip) shipManagingChunk(level, pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }

    public static LoadedShip getShipObjectManagingPos(Level level, double x, double y, double z) {
        return shipManagingChunk(level, (int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    /** Moves a point in a ship's shipyard to where the ship has it in the world; other points stay. Returns pos. */
    public static Vector3d toWorldCoordinates(Level level, Vector3d pos) {
        LoadedShip ship = getShipObjectManagingPos(level, pos.x, pos.y, pos.z);
        return ship == null ? pos : ship.getTransform().getShipToWorld().transformPosition(pos);
    }

    public static ServerShip getShipManagingPos(ServerLevel level, BlockPos pos) {
        return getShipObjectManagingPos(level, pos);
    }

    /**
     * The ship the passenger's vehicle stands on, with the vehicle's position in that ship; null
     * when the passenger rides nothing or the vehicle is not on a ship.
     */
    public static ShipMountedToData getShipMountedToData(Entity passenger, Float partialTicks) {
        Entity vehicle = passenger.m_20202_();
        if (vehicle == null) {
            return null;
        }
        Vec3 pos = vehicle.m_20182_();
        LoadedShip ship = getShipObjectManagingPos(vehicle.m_9236_(), pos.f_82479_, pos.f_82480_, pos.f_82481_);
        if (ship == null) {
            return null;
        }
        return new ShipMountedToData(ship, new Vector3d(pos.f_82479_, pos.f_82480_, pos.f_82481_));
    }
}

/*
 * Keeps a per-ship set of block entities that push physics each step, each with its own countdown.
 * update() resets an entry's count to 20, and applyForces first runs refresh(), which decrements
 * every count and drops any that fall below zero. Each remaining entry then gets updatePhysics
 * with a snapshot built just for it.
 */
package net.mellalor.valkyrien_space_war.function.vs.inducer;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.concurrent.ConcurrentHashMap;

import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.jetbrains.annotations.NotNull;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.ShipForcesInducer;

public class BlockEntityShipForcesInducer implements ShipForcesInducer {
    @JsonIgnore
    private final ConcurrentHashMap<IBEShipForceInducer, Integer> blockEntities = new ConcurrentHashMap<>();

    public static BlockEntityShipForcesInducer getOrCreate(ServerShip ship) {
        var obj = ship.getAttachment(BlockEntityShipForcesInducer.class);
        if (obj == null) {
            obj = new BlockEntityShipForcesInducer();
            ship.saveAttachment(BlockEntityShipForcesInducer.class, obj);
        }
        return obj;
    }

    public void update(IBEShipForceInducer blockEntity) {
        blockEntities.put(blockEntity, 20);
    }

    public void refresh() {
        blockEntities.entrySet().forEach(e -> e.setValue(e.getValue() - 1));
        // Worked count: once update sets 20, the next 20 refreshes take the value from 19 down to
        // 0 and keep the entry, and the 21st makes it -1 and removes it.
        blockEntities.entrySet().removeIf(e -> e.getValue() < 0);
    }

    @Override
    public void applyForces(@NotNull PhysShip physShip) {
        refresh();
        blockEntities.forEach((be, ticks) -> {
            VsUtil.PhysImplSnapshot snapshot;
            // Flight-control block entities get a snapshot that also carries constraint data from
            // their own server level.
            if (be instanceof AbstractFlightControlBE) {
                snapshot = VsUtil.createPhysImplSnapshotWithConstraints(be.getServerLevel(), physShip);
            } else {
                snapshot = VsUtil.createPhysImplSnapshot(physShip);
            }
            be.updatePhysics(physShip, snapshot);
        });
    }
}

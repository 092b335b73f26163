/*
 * Keeps a per-ship set of lookup-capable block entities, aged like the other inducers: update()
 * grants a count of 20, and refresh() decrements it and removes entries below zero. The work runs
 * in applyForcesAndLookupPhysShips, which hands every remaining entry the ship, one shared
 * snapshot and the id-to-PhysShip lookup.
 */
package net.mellalor.valkyrien_space_war.function.vs.inducer;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.functions.Function1;

import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.jetbrains.annotations.NotNull;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.ShipForcesInducer;

public class LookupShipsForceInducer implements ShipForcesInducer {
    @JsonIgnore
    private final ConcurrentHashMap<ILookupShipsForceInducer, Integer> blockEntities = new ConcurrentHashMap<>();

    public static LookupShipsForceInducer getOrCreate(ServerShip ship) {
        var obj = ship.getAttachment(LookupShipsForceInducer.class);
        if (obj == null) {
            obj = new LookupShipsForceInducer();
            ship.saveAttachment(LookupShipsForceInducer.class, obj);
        }
        return obj;
    }

    public void update(ILookupShipsForceInducer blockEntity) {
        blockEntities.put(blockEntity, 20);
    }

    public void refresh() {
        blockEntities.entrySet().forEach(e -> e.setValue(e.getValue() - 1));
        blockEntities.entrySet().removeIf(e -> e.getValue() < 0);
    }

    @Override
    public void applyForcesAndLookupPhysShips(@NotNull PhysShip physShip, @NotNull Function1<? super Long, ? extends PhysShip> lookupPhysShip) {
        refresh();
        // One snapshot is built before the loop and shared by all entries, unlike the per-entry
        // snapshots in BlockEntityShipForcesInducer.
        VsUtil.PhysImplSnapshot snapshot = VsUtil.createPhysImplSnapshot(physShip);
        blockEntities.forEach((be, ticks) -> {
            be.updatePhysics(physShip, snapshot, lookupPhysShip);
        });
    }

    @Override
    public void applyForces(@NotNull PhysShip physShip) {}

}

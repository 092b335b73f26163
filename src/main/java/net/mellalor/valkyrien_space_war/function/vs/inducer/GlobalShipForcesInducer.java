/*
 * Gathers force callbacks on one ship's attachment, grouped by the other ship they concern, and
 * runs them during this ship's physics step. update() marks another ship as active for the next 20
 * applyForces calls, and addCallback() queues work under a ship. applyForces() first ages the
 * active set, then drains the queue of each ship that is still active. Queues under ships that are
 * not active are left as they are until that ship is marked again.
 */
package net.mellalor.valkyrien_space_war.function.vs.inducer;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import kotlin.jvm.functions.Function1;

import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.jetbrains.annotations.NotNull;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.ShipForcesInducer;

public class GlobalShipForcesInducer implements ShipForcesInducer {
    @JsonIgnore
    private final ConcurrentHashMap<ServerShip, Integer> otherShips = new ConcurrentHashMap<>();
    /**
     * The ConcurrentLinkedQueue values let addCallback append while applyForces polls, with no
     * extra locking.
     */
    @JsonIgnore
    public final ConcurrentHashMap<ServerShip, Queue<ApplyForcesCallback>> callbacks = new ConcurrentHashMap<>();

    public static GlobalShipForcesInducer getOrCreate(ServerShip ship) {
        var obj = ship.getAttachment(GlobalShipForcesInducer.class);
        if (obj == null) {
            obj = new GlobalShipForcesInducer();
            ship.saveAttachment(GlobalShipForcesInducer.class, obj);
        }
        return obj;
    }

    public void update(ServerShip otherShip) {
        otherShips.put(otherShip, 20);
    }

    public void refresh() {
        otherShips.entrySet().forEach(e -> e.setValue(e.getValue() - 1));
        otherShips.entrySet().removeIf(e -> e.getValue() < 0);
    }

    public void addCallback(ServerShip ship, ApplyForcesCallback callback) {
        // computeIfAbsent creates one queue per ship, so later calls for the same ship append to
        // that FIFO queue.
        var applyForcesCallbacks = callbacks.computeIfAbsent(ship, k -> new ConcurrentLinkedQueue<>());
        applyForcesCallbacks.add(callback);
    }

    @Override
    public void applyForcesAndLookupPhysShips(@NotNull PhysShip physShip, @NotNull Function1<? super Long, ? extends PhysShip> lookupPhysShip) {}

    @Override
    public void applyForces(@NotNull PhysShip physShip) {
        refresh();
        otherShips.forEach((ship, ticks) -> {
            // Rebuilt for each active other ship, but always from this ship's physShip.
            var snapshot = VsUtil.createPhysImplSnapshot(physShip);
            var applyForcesCallbacks = callbacks.get(ship);
            if (applyForcesCallbacks != null) {
                // Polling until empty runs each queued callback once, oldest first, and leaves the
                // queue empty for the next step.
                while (!applyForcesCallbacks.isEmpty()) {
                    applyForcesCallbacks.poll().applyForces(physShip, snapshot);
                }
            }
        });
    }

    public interface ApplyForcesCallback {
        void applyForces(PhysShip physShip, VsUtil.PhysImplSnapshot snapshot);
    }
}

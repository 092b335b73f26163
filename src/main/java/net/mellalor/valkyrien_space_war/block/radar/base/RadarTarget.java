/*
 * Collects ships and living entities picked as targets in two hash sets that callers can fill one
 * by one, read back directly, or clear together. getFirstShip and getFirstEntity return whichever
 * element the set's iterator yields first, not the first one added, and null when that set is
 * empty.
 */
package net.mellalor.valkyrien_space_war.block.radar.base;

import java.util.HashSet;

import net.minecraft.world.entity.LivingEntity;

import org.valkyrienskies.core.api.ships.Ship;

public class RadarTarget {
    private HashSet<Ship> ships = new HashSet<>();
    private HashSet<LivingEntity> entities = new HashSet<>();

    public void clear() {
        ships.clear();
        entities.clear();
    }

    public HashSet<Ship> getShips() {
        // Returns the live set, so changes by the caller affect this target.
        return ships;
    }

    public HashSet<LivingEntity> getEntities() {
        return entities;
    }

    public void addShip(Ship ship) {
        ships.add(ship);
    }

    public void addEntity(LivingEntity entity) {
        entities.add(entity);
    }

    public boolean isEmpty() {
        return ships.isEmpty() && entities.isEmpty();
    }

    public Ship getFirstShip() {
        if (ships.isEmpty()) {
            return null;
        }
        return ships.iterator().next();
    }

    public LivingEntity getFirstEntity() {
        if (entities.isEmpty()) {
            return null;
        }
        return entities.iterator().next();
    }
}

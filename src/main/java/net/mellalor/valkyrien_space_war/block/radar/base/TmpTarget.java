/*
 * Captures a target's position, velocity, display name and id as plain fields, from either an
 * entity or a ship. Fields start as zero vectors, an empty name and id 0, and a constructor that
 * returns early leaves them that way.
 */
package net.mellalor.valkyrien_space_war.block.radar.base;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3dc;
import org.valkyrienskies.core.api.ships.Ship;

public class TmpTarget {
    public Vec3 position = new Vec3(0, 0, 0);
    public Vec3 velocity = new Vec3(0, 0, 0);
    public String displayName = "";
    public int id = 0;

    public TmpTarget(Entity entity) {
        // An entity for which m_6084_ is false keeps every default.
        if (!entity.m_6084_()) return;
        this.position = new Vec3(entity.m_146892_().m_252839_());
        this.velocity = entity.m_20184_();
        this.displayName = entity.m_7755_().getString();
        this.id = entity.m_19879_();
    }

    public TmpTarget(Ship ship) {
        // A null ship keeps the defaults rather than failing.
        if (ship == null) return;
        Vector3dc positionInWorld = ship.getTransform().getPositionInWorld();
        Vector3dc shipVelocity = ship.getVelocity();
        String slug = ship.getSlug();
        this.position = new Vec3(positionInWorld.x(), positionInWorld.y(), positionInWorld.z());
        this.velocity = new Vec3(shipVelocity.x(), shipVelocity.y(), shipVelocity.z());
        this.displayName = slug;
        // Ships get id -1 and their slug as the display name.
        this.id = -1;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    public void setVelocity(Vec3 velocity) {
        this.velocity = velocity;
    }
}

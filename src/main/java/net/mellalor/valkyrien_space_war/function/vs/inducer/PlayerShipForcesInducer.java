/*
 * Ship attachment that keeps a per-player countdown, advanced by the ship's physics callback,
 * alongside a map of force vectors. getOrCreate returns the attachment already saved on a
 * ServerShip or saves a new one. update sets a player's count to 20, and each applyForces call
 * runs refresh to count every entry down and drop the expired ones.
 */
package net.mellalor.valkyrien_space_war.function.vs.inducer;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3d;
import org.valkyrienskies.core.api.ships.PhysShip;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.ShipForcesInducer;

public class PlayerShipForcesInducer implements ShipForcesInducer {
    /**
     * Left out of JSON serialization, so the countdowns are not written with the attachment.
     */
    @JsonIgnore
    private final ConcurrentHashMap<UUID, Integer> players;

    /**
     * Keyed by the int hashCode of a player's UUID; a later addForce for the same key replaces the
     * earlier vector.
     */
    private ConcurrentHashMap<Integer, Vector3d> playerForces;

    public PlayerShipForcesInducer(){
        this.players = new ConcurrentHashMap<>();
        this.playerForces = new ConcurrentHashMap<>();
    }

    /**
     * Creates and saves an attachment only when getAttachment returns null, so repeated calls on
     * one ship return the same stored instance.
     */
    public static PlayerShipForcesInducer getOrCreate(ServerShip ship) {
        PlayerShipForcesInducer obj = ship.getAttachment(PlayerShipForcesInducer.class);

        if (obj == null) {
            obj = new PlayerShipForcesInducer();
            ship.saveAttachment(PlayerShipForcesInducer.class, obj);
        }

        return obj;
    }

    public void update(UUID playerUUID){
        players.put(playerUUID, 20);
        //重置该玩家的剩余计数，每次refresh减一
    }

    public void refresh(){
        //使一个tick减少一个计数
        players.entrySet().forEach((e) ->{
            // Decrements each value in place through the map's entry view.
            e.setValue(e.getValue()-1);
        });
        //将小于0的从map中移除
        players.entrySet().removeIf((e) ->{
            return e.getValue() < 0;
        });
    }

    public void addForce(UUID playerUUID, Vector3d force){
        playerForces.put(playerUUID.hashCode(), force);
    }

    @Override
    public void applyForces(@NotNull PhysShip physShip) {
        // The countdown advances once per applyForces call, so its rate follows how often the
        // physics side invokes this.
        refresh();
    }
}

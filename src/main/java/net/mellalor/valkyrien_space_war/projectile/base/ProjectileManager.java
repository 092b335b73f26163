/*
 * Holds live projectiles in two concurrent maps keyed by id, one for server objects and one for
 * client copies, and hands out ids. Callers get the maps themselves, not copies. Removing a client
 * projectile calls its remove before the map entry is dropped, so the id must be registered.
 */
package net.mellalor.valkyrien_space_war.projectile.base;

import java.util.concurrent.ConcurrentHashMap;

public class ProjectileManager {
    private static final ConcurrentHashMap<Integer, VSSWProjectile> SERVER_PROJECTILES = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, ClientProjectile> CLIENT_PROJECTILES = new ConcurrentHashMap<>();

    public static void addServerProjectile(VSSWProjectile data) {
        SERVER_PROJECTILES.put(data.getID(), data);
    }

    public static ConcurrentHashMap<Integer, VSSWProjectile> getServerProjectile() {
        return SERVER_PROJECTILES;
    }

    public static void addClientProjectile(ClientProjectile data) {
        CLIENT_PROJECTILES.put(data.getId(), data);
    }

    public static ConcurrentHashMap<Integer, ClientProjectile> getClientProjectile() {
        return CLIENT_PROJECTILES;
    }

    public static void removeClientProjectile(int id) {
        getClientProjectile().get(id).remove();
        getClientProjectile().remove(id);
    }

    // ID Generator
    private static int lastId = 0;
    private static final int MAX_ID = Integer.MAX_VALUE;

    /**
     * Synchronized so concurrent callers never get the same id. After Integer.MAX_VALUE - 1 is
     * returned, the counter restarts at 0, so MAX_VALUE itself is never handed out.
     */
    public static synchronized int generateID() {
        if (lastId >= MAX_ID) {
            lastId = 0;
        }
        return lastId++;
    }

}

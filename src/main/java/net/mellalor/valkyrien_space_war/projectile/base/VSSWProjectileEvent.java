/*
 * Forge events carrying a VSSWProjectile: spawn posts OnSpawn and remove posts OnRemove on the
 * Forge event bus, letting listeners react to a projectile appearing or going away. Each event
 * holds only the projectile reference.
 */
package net.mellalor.valkyrien_space_war.projectile.base;

import net.minecraftforge.eventbus.api.Event;

public class VSSWProjectileEvent {
    public static class OnSpawn extends Event {
        private final VSSWProjectile projectile;

        public OnSpawn(VSSWProjectile projectile) {
            this.projectile = projectile;
        }

        public VSSWProjectile getProjectile() {
            return projectile;
        }
    }

    public static class OnRemove extends Event {
        private final VSSWProjectile projectile;

        public OnRemove(VSSWProjectile projectile) {
            this.projectile = projectile;
        }

        public VSSWProjectile getProjectile() {
            return projectile;
        }
    }

}

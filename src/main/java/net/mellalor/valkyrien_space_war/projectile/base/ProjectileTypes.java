/*
 * Short codes for two projectile kinds, the same type getClientRendererType returns.
 */
package net.mellalor.valkyrien_space_war.projectile.base;

public class ProjectileTypes {
    public static final short ENERGY_PROJECTILE = 0;
    public static final short PROJECTILE_30MM = 1;
}

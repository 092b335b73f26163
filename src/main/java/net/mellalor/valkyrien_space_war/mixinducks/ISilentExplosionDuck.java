/*
 * Declares one setter that takes a boolean silent flag for an explosion.
 */
package net.mellalor.valkyrien_space_war.mixinducks;

public interface ISilentExplosionDuck {
    void setSilent(boolean silent);
}

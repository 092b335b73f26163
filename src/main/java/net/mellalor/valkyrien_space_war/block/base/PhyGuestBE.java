/*
 * Declares a single no-argument phyTick callback for implementing block entities.
 */
package net.mellalor.valkyrien_space_war.block.base;

public interface PhyGuestBE {
    void phyTick();
}

/*
 * Declares a single hook that block entities implement to push their state to clients.
 */
package net.mellalor.valkyrien_space_war.block.base;

public interface IVsswSyncBe {
    void syncToClient();
}

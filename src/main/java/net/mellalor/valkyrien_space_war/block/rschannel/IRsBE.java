/*
 * Callback contract for block entities that react to a new redstone power value.
 */
package net.mellalor.valkyrien_space_war.block.rschannel;

public interface IRsBE {
    void onActivationChanged(int power);
}

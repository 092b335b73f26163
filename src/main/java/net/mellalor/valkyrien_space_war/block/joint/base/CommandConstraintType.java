/*
 * Lists the four constraint kinds: X_ROT, Y_ROT, Z_ROT and SLIDE.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

public enum CommandConstraintType {
    X_ROT,
    Y_ROT,
    Z_ROT,
    SLIDE,
}

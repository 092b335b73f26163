/*
 * Reports which channels commands may drive and the slider's maximum value.
 */
package net.mellalor.valkyrien_space_war.block.joint.command;

public interface ICommandTypeProvider {
    CmdEffectiveRange getEffectiveRange();
    float getMaxSliderValue();
}

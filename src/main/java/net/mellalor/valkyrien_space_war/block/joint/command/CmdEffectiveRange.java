/*
 * Describes which of four motor channels (X, Y and Z rotation, then slide) a command set uses, and
 * applies that mask to value arrays, tag storage and default command arrays. Every array here has
 * four slots in that channel order, and slots outside the mask stay zero or null.
 */
package net.mellalor.valkyrien_space_war.block.joint.command;

import net.minecraft.nbt.CompoundTag;

public enum CmdEffectiveRange {
    Y_ROT(false, true, false, false),
    X_Y_ROT(true, true, false, false),
    X_Y_Z_ROT(true, true, true, false),
    SLIDE(false, false, false, true),
    FULL(true, true, true, true),
    X_ROT(true, false, false, false),
    X_Z_ROT(true, false, true, false),
    Z_ROT(false, false, true, false),
    Y_Z_ROT(false, true, true, false);

    /**
     * Per-channel flags in X, Y, Z, slide order; effectiveLength counts the true ones, so X_Z_ROT
     * gives 2.
     */
    final boolean[] range = new boolean[4];
    final int effectiveLength;

    CmdEffectiveRange(boolean x_rot, boolean y_rot, boolean z_rot, boolean slide){
        range[0] = x_rot;
        range[1] = y_rot;
        range[2] = z_rot;
        range[3] = slide;
        int count = 0;
        for (var b: range){
            if (b) count++;
        }
        effectiveLength = count;
    }

    public int getEffectiveLength() {
        return effectiveLength;
    }

    public float[] getValues(float[] values){
        var result = new float[4];
        // Needs at least four input values; for X_Z_ROT, {1,2,3,4} becomes {1,0,3,0}.
        for (int i = 0; i < result.length; i++) if (range[i]) result[i] = values[i];
        return result;
    }
    public void putTag(CompoundTag tag, float[] values){
        // Input of any length other than four leaves the tag unchanged.
        if (values.length != range.length) return;
        for (int i = 0; i < range.length; i++){
            if (range[i]) tag.m_128350_("tgVal" + i, values[i]);
        }
    }
    public float[] loadTag(CompoundTag tag){
        var values = new float[range.length];
        // Each masked value is read from key tgVal plus its index, matching putTag; unmasked
        // channels stay zero.
        for (int i = 0; i < range.length; i++) if (range[i]) values[i] = tag.m_128457_("tgVal" + i);
        return values;
    }
    public MotorCommand[] newStopCmds(){
        var cmds = new MotorCommand[4];
        // Unmasked slots stay null.
        for (int i = 0; i < range.length; i++) if (range[i]) cmds[i] = new MotorCommand(MotorCommandType.STOP);
        return cmds;
    }
    public MotorCommand[] newEmptyExecCmds(){
        var cmds = new MotorCommand[4];
        for (int i = 0; i < range.length; i++) if (range[i]) cmds[i] = new MotorCommand(MotorCommandType.EXEC, 0, 0);
        return cmds;
    }
}

/*
 * Static helpers for one step of a command sequence. A step is stored as a MotorCommand array with
 * one slot per motion type, indexed by X_ROT, Y_ROT, Z_ROT and SLIDE.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import net.mellalor.valkyrien_space_war.block.joint.command.MotorCommand;

public class SeqCommandHelper {
    /**
     * Number of slots in one step, one for each type constant below.
     */
    public static final int typeLength = 4;
    public static final int X_ROT = 0;
    public static final int Y_ROT = 1;
    public static final int Z_ROT = 2;
    public static final int SLIDE = 3;

    /**
     * Returns the first non-null slot, or null when the array is empty or every slot is null.
     */
    public static MotorCommand getCmdHead(MotorCommand[] command) {
        for (int i = 0; i < command.length; i++) {
            if (command[i] != null) {
                return command[i];
            }
        }
        return null;
    }

    /**
     * The comparison uses the raw param1 but stores it truncated. For example, params 1.5 and 3.9
     * give 3. With no positive param1 the result is 0.
     */
    public static int getMaxTime(MotorCommand[] command) {
        int maxTime = 0;
        for (int i = 0; i < command.length; i++) {
            if (command[i] != null && command[i].getParam1() > maxTime) {
                maxTime = (int) command[i].getParam1();
            }
        }
        return maxTime;
    }

    /**
     * Opaque ARGB colours. SLIDE and any unknown type share the grey.
     */
    public static int getColorFromType(int type) {
        return switch (type) {
            case 0 -> 0xFF993333;
            case 1 -> 0xFF339933;
            case 2 -> 0xFF333399;
            default -> 0xFF666666;
        };
    }

    /**
     * Any type outside 0 to 2, not just 3, is reported as SLIDE.
     */
    public static String getTypeString(int type) {
        return switch (type) {
            case 0 -> "X_ROT";
            case 1 -> "Y_ROT";
            case 2 -> "Z_ROT";
            default -> "SLIDE";
        };
    }
}

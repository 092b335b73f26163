/*
 * Holds one client's ship-control input and turns it into delta packets: 13 analog values (indices
 * 0–12) and boolean flags for the remaining indices up to the 50 key names. setInput and
 * pullScroll write the state. getPacket compares that state with the last sent arrays and returns
 * a PacketControlData whose bit mask marks the changed indices, or null when nothing changed.
 * getInitPacket gives a packet with every value zero, and getFloats/getBools hand out copies of
 * the current state. keyNames is the index table both for translation keys and for the
 * prefix-stripped names in keyNamesForLua.
 */
package net.mellalor.valkyrien_space_war.input;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.mellalor.valkyrien_space_war.network.control.PacketControlData;

public class VsswInputState {
    /**
     * Each constant is an index into keyNames and a bit position in the getPacket mask; indices
     * below FLOAT_COUNT address floats, the rest address booleans. Redstone outputs 1–19 have no
     * constant here and occupy indices 31–49.
     */
    public static final byte FORWARD = 0,
            BACKWARD = 1,
            LEFT = 2,
            RIGHT = 3,
            UP = 4,
            DOWN = 5,
            ROLL_LEFT = 6,
            ROLL_RIGHT = 7,
            YAW_LEFT = 8,
            YAW_RIGHT = 9,
            PITCH_UP = 10,
            PITCH_DOWN = 11,
            FIRE = 12,
            MISSILE = 13,
            BURNER_MODE = 14,
            COUPLED = 15,
            AUTO_LEVEL = 16,
            BACK = 17,
            DISTRIBUTED_LOCKING = 18,
            SWITCH_RADAR = 19,
            SWITCH_TARGET_NEXT = 20,
            SWITCH_TARGET_PREV = 21,
            THRUSTER_UP = 22,
            THRUSTER_DOWN = 23,
            START_CONTROL = 24,
            ZOOM_IN = 25,
            ZOOM_OUT = 26,
            PREV_GUN_LEVEL = 27,
            NEXT_GUN_LEVEL = 28,
            ENGINE_ON = 29,
            RED_STONE_OUTPUT_0 = 30;
    /**
     * Position i is the translation key for input i, so the order must match the constants. The
     * array length fixes KEY_LENGTH, so adding a name widens the boolean array and the mask range;
     * since the mask is a long, at most 64 names fit.
     */
    public static final String[] keyNames = {
            "key.valkyrien_space_war.move_forward",   // 0 - FORWARD
            "key.valkyrien_space_war.move_backward",  // 1 - BACKWARD
            "key.valkyrien_space_war.move_left",      // 2 - LEFT
            "key.valkyrien_space_war.move_right",     // 3 - RIGHT
            "key.valkyrien_space_war.move_up",        // 4 - UP
            "key.valkyrien_space_war.move_down",      // 5 - DOWN
            "key.valkyrien_space_war.roll_left",      // 6 - ROLL_LEFT
            "key.valkyrien_space_war.roll_right",     // 7 - ROLL_RIGHT
            "key.valkyrien_space_war.yaw_left",       // 8 - YAW_LEFT
            "key.valkyrien_space_war.yaw_right",      // 9 - YAW_RIGHT
            "key.valkyrien_space_war.pitch_up",       // 10 - PITCH_UP
            "key.valkyrien_space_war.pitch_down",     // 11 - PITCH_DOWN
            "key.valkyrien_space_war.fire",           // 12 - FIRE
            "key.valkyrien_space_war.missile",        // 13 - MISSILE
            "key.valkyrien_space_war.burner_mode",    // 14 - BURNER_MODE
            "key.valkyrien_space_war.coupled",        // 15 - COUPLED
            "key.valkyrien_space_war.auto_level",     // 16 - AUTO_LEVEL
            "key.valkyrien_space_war.back",           // 17 - BACK
            "key.valkyrien_space_war.distributed_locking",  // 18 - DISTRIBUTED_LOCKING
            "key.valkyrien_space_war.switch_radar",         // 19 - SWITCH_RADAR
            "key.valkyrien_space_war.switch_target_next",   // 20 - SWITCH_TARGET_NEXT
            "key.valkyrien_space_war.switch_target_prev",   // 21 - SWITCH_TARGET_PREV
            "key.valkyrien_space_war.thruster_up",      // 22 - THRUSTER_UP
            "key.valkyrien_space_war.thruster_down",    // 23 - THRUSTER_DOWN
            "key.valkyrien_space_war.start_control",    // 24 - START_CONTROL
            "key.valkyrien_space_war.zoom_in",          // 25 - ZOOM_IN
            "key.valkyrien_space_war.zoom_out",         // 26 - ZOOM_OUT
            "key.valkyrien_space_war.prev_gun_level",   // 27 - PREV_GUN_LEVEL
            "key.valkyrien_space_war.next_gun_level",   // 28 - NEXT_GUN_LEVEL
            "key.valkyrien_space_war.engine_on",        // 29 - ENGINE_ON
            "key.valkyrien_space_war.red_stone_output_0",  // 30 - RED_STONE_OUTPUT_0
            "key.valkyrien_space_war.red_stone_output_1",
            "key.valkyrien_space_war.red_stone_output_2",
            "key.valkyrien_space_war.red_stone_output_3",
            "key.valkyrien_space_war.red_stone_output_4",
            "key.valkyrien_space_war.red_stone_output_5",
            "key.valkyrien_space_war.red_stone_output_6",
            "key.valkyrien_space_war.red_stone_output_7",
            "key.valkyrien_space_war.red_stone_output_8",
            "key.valkyrien_space_war.red_stone_output_9",
            "key.valkyrien_space_war.red_stone_output_10",
            "key.valkyrien_space_war.red_stone_output_11",
            "key.valkyrien_space_war.red_stone_output_12",
            "key.valkyrien_space_war.red_stone_output_13",
            "key.valkyrien_space_war.red_stone_output_14",
            "key.valkyrien_space_war.red_stone_output_15",
            "key.valkyrien_space_war.red_stone_output_16",
            "key.valkyrien_space_war.red_stone_output_17",
            "key.valkyrien_space_war.red_stone_output_18",
            "key.valkyrien_space_war.red_stone_output_19",
    };
    public static String[] keyNamesForLua = new String[keyNames.length];
    static{
        // Strips the shared prefix, so "key.valkyrien_space_war.move_forward" becomes
        // "move_forward", with indices still aligned to keyNames.
        for(int i = 0;i < keyNames.length;++i){
            keyNamesForLua[i] = keyNames[i].replace("key.valkyrien_space_war.", "");
        }
    }
    public static final byte
            FLOAT_COUNT = 13;  // FORWARD to FIRE (0-12)
    public static final int
            KEY_LENGTH = keyNames.length;  // Total number of keys (50)
    private final float[] floats = new float[FLOAT_COUNT];
    /**
     * Sized to all keys, but only indices from FLOAT_COUNT up are ever written or compared; the
     * first 13 slots stay false.
     */
    private final boolean[] booleans = new boolean[KEY_LENGTH];
    /**
     * A scroll input lasts for one packet. pullScroll stores scrollIndex, the next getPacket
     * reports it and moves it to scrollOver, and the call after that resets it; -1 means none
     * pending.
     */
    private int scrollIndex = -1, scrollOver = -1;

    /**
     * Mask -1 sets every bit, marking all inputs as changed, while every value is zero and every
     * flag false.
     */
    public PacketControlData getInitPacket() {
        return new PacketControlData(-1, new boolean[KEY_LENGTH], new float[FLOAT_COUNT]);
    }

    /**
     * Builds a delta against f and b, the last values sent; bit i of the mask is set when input i
     * differs. Returns null when nothing changed, so the caller can skip sending.
     */
    public PacketControlData getPacket(float[] f, boolean[] b) {
        long mask = 0;
        // The test is > 0, so a stored index of 0 is not treated as pending.
        boolean scroll = scrollIndex > 0 || scrollOver > 0;
        for(int i = 0; i < KEY_LENGTH; ++i) {
            // A pending scroll index skips the comparison with f and b below for that index.
            if(scroll && (i == scrollIndex || i == scrollOver)) {
                if(i == scrollIndex) {  // Just be used, set to 1
                    if(i < FLOAT_COUNT) {
                        // Only an analog index is forced to 1; a boolean scroll index is just
                        // flagged in the mask and keeps whatever booleans holds.
                        floats[i] = 1f;
                    }
                    scroll = false;
                    mask |= 1L << i;
                    // Handing the index to scrollOver schedules its reset for the next call.
                    // Example: pullScroll(10) followed by two calls sends PITCH_UP as 1f and then
                    // as 0f.
                    scrollOver = scrollIndex;
                    scrollIndex = -1;
                }else {  // Need to reset
                    if(i < FLOAT_COUNT) {
                        floats[i] = 0f;
                        // A boolean scroll index is neither reset nor flagged on this pass; only
                        // scrollOver is cleared.
                        mask |= 1L << i;
                    }
                    scrollOver = -1;
                    // Clearing scroll means at most one scroll index is handled per call.
                    scroll = false;
                }
                continue;
            }
            if(i < FLOAT_COUNT) {
                // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike
                // ==.
                if(Float.compare(floats[i], f[i]) != 0) {
                    mask |= 1L << i;
                }
            }else{
                if(booleans[i] != b[i]) {
                    mask |= 1L << i;
                }
            }
        }
        // Bit i stands for input i; with 50 inputs the highest bit used is 49, which fits in the
        // long.
        if(mask != 0) {
            // The full arrays are sent along with the mask; only the mask says which entries
            // changed.
            return new PacketControlData(mask, booleans, floats);
        }
        return null;
    }

    public void pullScroll(int index){
        scrollIndex = index;
    }

    /**
     * Returns a new array on each call, so later setInput calls don't alter it; such a copy can be
     * passed back as f to getPacket.
     */
    public float[] getFloats() {
        float[] f = new float[FLOAT_COUNT];
        for(int i = 0; i < FLOAT_COUNT; i++) {
            f[i] = floats[i];
        }
        return f;
    }

    public boolean[] getBools(){
        boolean[] f = new boolean[KEY_LENGTH];
        for(int i = 0; i < KEY_LENGTH; i++) {
            f[i] = booleans[i];
        }
        return f;
    }

    /**
     * Zeroes the analog values and clears the flags from FLOAT_COUNT up; pending scroll indices
     * are left as they are.
     */
    public void reset(){
        for(int i = 0; i < FLOAT_COUNT; i++){
            floats[i] = 0;
        }
        for(int i = FLOAT_COUNT; i < KEY_LENGTH; i++){
            booleans[i] = false;
        }
    }

    /**
     * Indices below FLOAT_COUNT store the value capped at 1 with no lower bound, so 1.7f is stored
     * as 1f and -0.5f is kept. Other indices store true when the value is above 0. A negative
     * index, or one of KEY_LENGTH or more, throws ArrayIndexOutOfBoundsException.
     */
    public void setInput(int index, float input_) {
        if(index < FLOAT_COUNT) {
            float input = input_ > 1 ? 1 : input_;
            floats[index] = input;
        }else{
            boolean input = input_ > 0;
            booleans[index] = input;
        }
    }

    /**
     * Posts each active input as a message to the local player; does nothing when there is no
     * player.
     */
    public void printInput(){
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            // 打印浮点型输入 (0-12)
            for (int i = 0; i < FLOAT_COUNT; i++) {
                // Only values above 0 are listed, so negative analog input is not shown.
                if (floats[i] > 0.0f) {
                    player.m_213846_(Component.m_237115_(keyNames[i])
                            .m_130946_(" = " + floats[i]));
                }
            }
            
            // 打印布尔型输入 (13-49)
            for (int i = FLOAT_COUNT; i < KEY_LENGTH; i++) {
                if (booleans[i]) {
                    player.m_213846_(Component.m_237115_(keyNames[i])
                            .m_130946_(" isPressed"));
                }
            }
        }
    }
}

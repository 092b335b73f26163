/*
 * Exposes a control seat's input array to Lua. The first 13 entries are read as analog axes and
 * the rest as buttons, and the key names are offered as a table.
 */
package net.mellalor.valkyrien_space_war.compat.computercraft.peripherals;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.lua.MethodResult;

import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.compat.computercraft.LuaUtils;
import net.mellalor.valkyrien_space_war.input.VsswInputState;

public class ShipControlSeatPeripheral extends AbstractPeripheral<BaseShipControlSeatBE> {

    public ShipControlSeatPeripheral(BaseShipControlSeatBE blockEntity) {
        super(blockEntity);
    }

    @Override
    public String getType() {
        return "ship_control_seat";
    }

    // The first 13 input entries are axes, the rest are buttons.
    @LuaFunction(mainThread = true)
    public final MethodResult getAxis() {
        // Requires the input array to hold at least 13 entries; only those are copied.
        float[] input = be.getInput();
        float[] floats = new float[13];
        for(byte b = 0; b < 13; b++) {
            floats[b] = input[b];
        }
        return LuaUtils.arrayToTable(floats);
    }

    @LuaFunction(mainThread = true)
    public final MethodResult getButtons() {
        float[] input = be.getInput();
        // There are KEY_LENGTH - 13 buttons. A button reads true only when its value is exactly 1,
        // so 0.5 reads false. Button index 13 maps to Lua key 1.
        boolean[] buttons = new boolean[VsswInputState.KEY_LENGTH - 13];
        for(byte b = 13; b < VsswInputState.KEY_LENGTH; b++) {
            buttons[b - 13] = (input[b] == 1);
        }
        return LuaUtils.arrayToTable(buttons);
    }

    /**
     * Built once when the class loads, and the same result is returned on every call.
     */
    private final static MethodResult KEY_NAMES_RESULT = LuaUtils.arrayToTable(VsswInputState.keyNamesForLua);

    @LuaFunction(mainThread = true)
    public final MethodResult getKeyNames() {
        return KEY_NAMES_RESULT;
    }

}

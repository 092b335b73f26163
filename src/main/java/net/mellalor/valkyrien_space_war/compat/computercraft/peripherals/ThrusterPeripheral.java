/*
 * Lua methods for a thruster: Euler angles, base, current and clamped direction, and thrust. All
 * of them are marked mainThread = true, so calls from computers run on the main thread.
 */
package net.mellalor.valkyrien_space_war.compat.computercraft.peripherals;

import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.lua.MethodResult;

import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.compat.computercraft.LuaUtils;

import org.joml.Vector3d;

public class ThrusterPeripheral extends AbstractPeripheral<AbstractThrusterBE> {

    public ThrusterPeripheral(AbstractThrusterBE blockEntity) {
        super(blockEntity);
    }

    @Override
    public String getType() {
        return "vssw_thruster";
    }

    @LuaFunction(mainThread = true)
    public final void setEulerAngles(double yaw, double pitch) {
        // The Lua doubles are narrowed to float without any range check.
        this.be.setEulerAngles((float)yaw, (float)pitch);
    }

    @LuaFunction(mainThread = true)
    public final MethodResult getEulerAngles() {
        // The float array becomes a 1-based table, so the first angle appears at Lua key 1.
        return LuaUtils.arrayToTable(be.getEulerAngles());
    }

    @LuaFunction(mainThread = true)
    public final MethodResult getBaseDir() {
        return LuaUtils.vectorToTable(this.be.getBaseDirection());
    }

    @LuaFunction(mainThread = true)
    public final MethodResult clampDir(double x, double y, double z) {
        // Only previews the clamp, without changing the thruster's state. setTargetDir applies the
        // same clamp and then stores the result.
        return LuaUtils.vectorToTable(this.be.clampDirection(new Vector3d(x,y,z)));
    }

    @LuaFunction(mainThread = true)
    public final void setTargetDir(double x, double y, double z) {
        // Clamping before storing keeps any direction set from Lua within the thruster's allowed
        // range.
        this.be.setCurrentDirection(this.be.clampDirection(new Vector3d(x,y,z)));
    }

    @LuaFunction(mainThread = true)
    public final MethodResult getCurrentDir() {
        return LuaUtils.vectorToTable(this.be.getCurrentDirection());
    }

    @LuaFunction(mainThread = true)
    public final MethodResult getCurrentDirOnParentShip() {
        return LuaUtils.vectorToTable(this.be.getCurrentDirectionProxy());
    }

    @LuaFunction(mainThread = true)
    public final void setTargetThrust(double thrust) {
        // The thrust is passed on unchanged, with no clamping here.
        this.be.setCurrentThrust(thrust);
    }

    @LuaFunction(mainThread = true)
    public final double getCurrentThrust() {
        return this.be.getCurrentThrust();
    }

}

/*
 * Lua methods to set turret firing and target angles and to read back yaw and pitch, each marked
 * to run on the main thread.
 */
package net.mellalor.valkyrien_space_war.compat.computercraft.peripherals;

import dan200.computercraft.api.lua.LuaFunction;

import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;

public class TurretPeripheral extends AbstractPeripheral<AbstractTurretBE> {

    public TurretPeripheral(AbstractTurretBE blockEntity) {
        super(blockEntity);
    }

    @Override
    public String getType() {
        return "vssw_turret";
    }

    @LuaFunction(mainThread = true)
    public final void setFire(boolean onFire, double rate) {
        // Clamps the rate to [0, 1] before narrowing it to float. For example, 1.7 becomes 1.0 and
        // -0.2 becomes 0.0.
        rate = Math.max(0.0, Math.min(1.0, rate));
        this.be.setOnFire(null, onFire, (float) rate);
    }

    @LuaFunction(mainThread = true)
    public final void setTargetAngle(double yaw, double pitch) {
        // The angles are narrowed to float and passed on with no clamping.
        this.be.setTargetAngles((float)yaw, (float)pitch);
    }

    @LuaFunction(mainThread = true)
    public final double getYaw() {
        return this.be.getYaw();
    }

    @LuaFunction(mainThread = true)
    public final double getPitch() {
        return this.be.getPitch();
    }

}

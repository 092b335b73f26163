/*
 * Contract for objects that apply physics to a ship from a snapshot and report the server level
 * they belong to.
 */
package net.mellalor.valkyrien_space_war.block.base;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.valkyrienskies.core.api.ships.PhysShip;

public interface IVsShipForceInducer {
    void updatePhysics(PhysShip ship, VsUtil.PhysImplSnapshot implSnapshot);

    ServerLevel getServerLevel();
}

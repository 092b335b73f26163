/*
 * Contract for block entities that BlockEntityShipForcesInducer calls each physics step; the level
 * is used to build constraint-aware snapshots for flight-control blocks.
 */
package net.mellalor.valkyrien_space_war.function.vs.inducer;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.valkyrienskies.core.api.ships.PhysShip;

public interface IBEShipForceInducer {
    void updatePhysics(PhysShip physShip, VsUtil.PhysImplSnapshot snapshot);

    ServerLevel getServerLevel();
}

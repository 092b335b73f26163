/*
 * Contract for block entities driven by LookupShipsForceInducer. updatePhysics also receives a
 * function that maps a ship id (Long) to its PhysShip, so an implementation can reach other ships'
 * physics objects in the same step.
 */
package net.mellalor.valkyrien_space_war.function.vs.inducer;

import kotlin.jvm.functions.Function1;

import net.minecraft.server.level.ServerLevel;
import net.mellalor.valkyrien_space_war.function.vs.VsUtil;

import org.jetbrains.annotations.NotNull;
import org.valkyrienskies.core.api.ships.PhysShip;

public interface ILookupShipsForceInducer {
    void updatePhysics(@NotNull PhysShip physShip, VsUtil.PhysImplSnapshot snapshot, @NotNull Function1<? super Long, ? extends PhysShip> lookupPhysShip);

    ServerLevel getServerLevel();
}

// Stand-in for Valkyrien Skies: ServerShipWorldCore.
package org.valkyrienskies.core.apigame.world;

import java.util.Map;

import org.joml.Vector3ic;
import org.valkyrienskies.core.api.ships.LoadedServerShip;
import org.valkyrienskies.core.api.ships.QueryableShipData;
import org.valkyrienskies.core.api.ships.ServerShip;
import org.valkyrienskies.core.api.ships.Ship;
import org.valkyrienskies.core.apigame.constraints.VSConstraint;
import org.valkyrienskies.core.impl.game.ShipTeleportDataImpl;

public interface ServerShipWorldCore extends ShipWorldCore {
    @Override
    QueryableShipData<LoadedServerShip> getLoadedShips();

    /** A new empty ship whose centre block stands for the world block blockPos. */
    ServerShip createNewShipAtBlock(Vector3ic blockPos, boolean createShipObjectImmediately, double scaling, String dimensionId);

    void deleteShip(Ship ship);

    void teleportShip(ServerShip ship, ShipTeleportDataImpl teleportData);

    /** The new constraint's id, or null when a body it names is unknown. */
    Integer createNewConstraint(VSConstraint constraint);

    boolean updateConstraint(int constraintId, VSConstraint updatedConstraint);

    boolean removeConstraint(int constraintId);

    boolean disableCollisionBetweenBodies(long body0, long body1);

    boolean enableCollisionBetweenBodies(long body0, long body1);

    Map<String, Long> getDimensionToGroundBodyIdImmutable();
}

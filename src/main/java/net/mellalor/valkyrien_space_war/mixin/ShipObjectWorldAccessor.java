package net.mellalor.valkyrien_space_war.mixin;

import java.util.Map;
import java.util.Set;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.valkyrienskies.core.apigame.constraints.VSConstraint;
import org.valkyrienskies.core.impl.game.ships.ShipObjectServerWorld;

/**
 * Reads the server ship world's constraint tables, looked up by these names with remapping off.
 * The maps returned are the world's own, not copies.
 */
@Mixin(ShipObjectServerWorld.class)
public interface ShipObjectWorldAccessor {
    /**
     * Ship id to the ids of the constraints attached to it.
     */
    @Accessor(value = "shipIdToConstraints", remap = false)
    Map<Long, Set<Integer>> getShipIdToConstraints();

    /**
     * Constraint id to constraint.
     */
    @Accessor(value = "constraints", remap = false)
    Map<Integer, VSConstraint> getConstraints();
}

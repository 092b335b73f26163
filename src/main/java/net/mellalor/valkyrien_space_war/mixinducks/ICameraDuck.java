/*
 * Declares two camera operations with the vssw$ prefix: one sets the camera up from the level, the
 * viewed entity, the third-person flags, the partial tick, an optional ship being ridden and a
 * world-space position; the other applies yaw and pitch together with a ship transform.
 */
package net.mellalor.valkyrien_space_war.mixinducks;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3dc;
import org.spongepowered.asm.mixin.Unique;
import org.valkyrienskies.core.api.ships.ClientShip;
import org.valkyrienskies.core.api.ships.properties.ShipTransform;

public interface ICameraDuck {
    @Unique
    void vssw$setupWithShipMounted(@NotNull BlockGetter level, @NotNull Entity cameraEntity, boolean isThirdPerson,
            boolean isThirdPersonFrontFacing, float partialTicks, @Nullable ClientShip vehicleMountedOn,
            @NotNull Vector3dc cameraPositionInWorld);

    void vssw$setRotationWithShipTransform(float yaw, float pitch, ShipTransform transform);
}

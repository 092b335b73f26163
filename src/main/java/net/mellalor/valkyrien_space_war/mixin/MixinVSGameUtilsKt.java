/*
 * Overrides the result of the VSGameUtilsKt getShipMountedToData lookup at its return, so that
 * every caller gets null while the client's camera entity is a turret camera entity.
 */
package net.mellalor.valkyrien_space_war.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.mellalor.valkyrien_space_war.entity.ModEntities;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.entity.ShipMountedToData;

@Mixin(VSGameUtilsKt.class)
public class MixinVSGameUtilsKt {
    /**
     * Remap is off, so the target name is used as written, and cancellable is required for
     * setReturnValue.
     */
    @Inject(
            method = "getShipMountedToData",
            at = @At(
                    value = "RETURN"
            ),
            remap = false,
            cancellable = true
    )
    private static void getShipMountedToData(Entity passenger, Float partialTicks, CallbackInfoReturnable<ShipMountedToData> ci) {
        // The check reads the client singleton rather than the passenger argument, so it depends
        // only on what the local view follows.
        Entity cameraEntity = Minecraft.m_91087_().m_91288_();
        if (cameraEntity != null && cameraEntity.m_6095_() == ModEntities.TURRET_CAMERA_ENTITY.get()) {
            ci.setReturnValue(null);
        }
    }
}

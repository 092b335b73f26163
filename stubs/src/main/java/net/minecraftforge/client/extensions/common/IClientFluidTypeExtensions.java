// Stand-in for Forge: IClientFluidTypeExtensions, how a fluid is drawn (texture and tint), registered per fluid.
package net.minecraftforge.client.extensions.common;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

public interface IClientFluidTypeExtensions {
    IClientFluidTypeExtensions DEFAULT = new IClientFluidTypeExtensions() {
    };

    Map<Fluid, IClientFluidTypeExtensions> REGISTERED = new IdentityHashMap<>();

    static IClientFluidTypeExtensions of(Fluid fluid) {
        synchronized (REGISTERED) {
            return REGISTERED.getOrDefault(fluid, DEFAULT);
        }
    }

    static void register(Fluid fluid, IClientFluidTypeExtensions extensions) {
        synchronized (REGISTERED) {
            REGISTERED.put(fluid, extensions);
        }
    }

    /** ARGB tint; white (no tint) unless the fluid says otherwise. */
    default int getTintColor() {
        return 0xFFFFFFFF;
    }

    /** Null when the fluid has no still texture. */
    default ResourceLocation getStillTexture() {
        return null;
    }

    default int getTintColor(FluidStack stack) {
        return getTintColor();
    }

    default ResourceLocation getStillTexture(FluidStack stack) {
        return getStillTexture();
    }
}

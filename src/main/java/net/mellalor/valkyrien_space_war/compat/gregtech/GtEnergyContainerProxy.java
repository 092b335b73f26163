/*
 * Creates GtEnergyCapability instances only when the gtceu mod is loaded: register stores the
 * constructor as a factory, and create returns null until register has run with gtceu present, so
 * callers must handle null. V reads GregTech's voltage table directly.
 */
package net.mellalor.valkyrien_space_war.compat.gregtech;

import com.gregtechceu.gtceu.api.GTValues;

import java.util.function.Function;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.loading.LoadingModList;

public class GtEnergyContainerProxy {

    private static Function<BlockEntity, ? extends GtEnergyCapability> energyContainerFactory;

    public static void register() {
        if (gtceuInstalled()) {
            registerWithDependency();
        }
    }

    private static boolean gtceuInstalled() {
        return LoadingModList.get().getModFileById("gtceu") != null;
    }

    public static long V(int index) {
        return GTValues.V[index];
    }

    private static void registerWithDependency() {
        energyContainerFactory = GtEnergyCapability::new;
    }

    public static GtEnergyCapability create(BlockEntity be) {
        if (energyContainerFactory != null) {
            return energyContainerFactory.apply(be);
        }
        return null;
    }
}

/*
 * Holds back all ComputerCraft-dependent construction behind a factory. The factory is set only
 * when the loading mod list contains "computercraft", so without that mod, callers get null
 * instead of a ComputerCapability.
 */
package net.mellalor.valkyrien_space_war.compat.computercraft;

import java.util.function.Function;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.loading.LoadingModList;

public class ComputerCraftProxy {

    private static Function<BlockEntity, ? extends ComputerCapability> computerFactory;

    public static void register() {
        if (computerCraftInstalled()) {
            registerWithDependency();
        }
    }

    private static boolean computerCraftInstalled() {
        return LoadingModList.get().getModFileById("computercraft") != null;
    }

    private static void registerWithDependency() {
        computerFactory = ComputerCapability::new;
    }

    /**
     * Returns null until register has run with ComputerCraft present, so callers must handle null.
     */
    public static ComputerCapability create(BlockEntity be) {
        if (computerFactory != null) {
            return computerFactory.apply(be);
        } else {
            return null;
        }
    }
}

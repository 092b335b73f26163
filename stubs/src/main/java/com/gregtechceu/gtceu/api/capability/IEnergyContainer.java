// Stand-in for GregTech CEu: IEnergyContainer (a block's EU store as cables see it).
package com.gregtechceu.gtceu.api.capability;

import net.minecraft.core.Direction;

public interface IEnergyContainer {
    /** Offers amperage packets of voltage EU from side; returns the amperes used. */
    long acceptEnergyFromNetwork(Direction side, long voltage, long amperage);

    boolean inputsEnergy(Direction side);

    /** Adds (or with a negative amount removes) energy; returns the change made. */
    long changeEnergy(long differenceAmount);

    default long addEnergy(long energyToAdd) {
        return changeEnergy(energyToAdd);
    }

    long getEnergyStored();

    long getEnergyCapacity();
}

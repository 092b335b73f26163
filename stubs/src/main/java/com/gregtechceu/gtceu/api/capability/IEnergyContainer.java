// Stand-in for GregTech CEu: IEnergyContainer.
package com.gregtechceu.gtceu.api.capability;

public interface IEnergyContainer {
}

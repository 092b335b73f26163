// Stand-in for Forge: IEnergyStorage.
package net.minecraftforge.energy;

public interface IEnergyStorage {
}

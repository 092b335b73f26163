/*
 * Holds the GregTech-side energy of a turret or shield, taking power from the network in whole
 * amps up to its voltage level and amperage limit. changeEnergy clamps the store to between zero
 * and capacity, returns the change actually applied and asks the owner to sync when more than one
 * unit moved. GtEnergyCapability builds it and restores its stored amount through setEnergyStored.
 */
package net.mellalor.valkyrien_space_war.compat.gregtech;

import com.gregtechceu.gtceu.api.GTValues;
import com.gregtechceu.gtceu.api.capability.IEnergyContainer;

import net.minecraft.core.Direction;
import net.mellalor.valkyrien_space_war.block.base.IVsswSyncBe;

public class VsswGtEnergyContainer implements IEnergyContainer {


    protected IVsswSyncBe syncBe;

    private long energyCapacity;

    private int voltageLevel;

    private long inputAmperage;

    private long energyStored = 0;

    public VsswGtEnergyContainer(IVsswSyncBe syncBe, long energyCapacity, int voltageLevel, long inputAmperage) {
        this.syncBe = syncBe;
        this.energyCapacity = energyCapacity;
        this.voltageLevel = voltageLevel;
        this.inputAmperage = inputAmperage;
    }

    @Override
    public long acceptEnergyFromNetwork(Direction side, long voltage, long amperage) {
        // Any voltage above this block's level is refused outright, so no amps are drawn.
        if(voltage > getInputVoltage())
            return 0;
        var freeAmperage = (getEnergyCapacity() - getEnergyStored()) / voltage;
        var acceptableAmperage = Math.min(Math.min(amperage, inputAmperage), freeAmperage);
        var energyToAdd = voltage * acceptableAmperage;
        addEnergy(energyToAdd);
        // Only whole amps that fit in the free space are stored and reported.
        // For example, 32 V at 2 amps with only 50 free stores 32 and reports 1 amp.
        return acceptableAmperage;
    }

    @Override
    public boolean inputsEnergy(Direction side) {
        return true;
    }

    @Override
    public long changeEnergy(long differenceAmount) {
        // For example, with 100 stored, capacity 500 and a change of -150, the store ends at 0 and
        // -100 is returned.
        long newEnergy = Math.max(0L,Math.min(getEnergyCapacity(), energyStored + differenceAmount));
        long delta = newEnergy - energyStored;
        energyStored = newEnergy;
        if (Math.abs(delta) > 1L) {
            syncBe.syncToClient();
        }
        return delta;
    }

    @Override
    public long getEnergyStored() {
        return energyStored;
    }

    public void setEnergyStored(long energyStored) {
        // Set as given, with no clamp and no client sync.
        this.energyStored = energyStored;
    }

    @Override
    public long getEnergyCapacity() {
        return energyCapacity;
    }

    public int getVoltageLevel() {
        return voltageLevel;
    }

    public long getInputAmperage() {
        return inputAmperage;
    }

    public long getInputVoltage() {
        // The input voltage is the GregTech voltage for the configured level.
        return GTValues.V[getVoltageLevel()];
    }

}

/*
 * Stores Forge energy for a block that only takes power in, with a per-call intake cap derived
 * from GregTech-style voltage and amperage and a fixed factor of four FE per GT unit.
 * changeEnergyFromGt scales GT amounts into FE and hands them to changeEnergy, which routes gains
 * to receiveEnergy and other changes to extractEnergy. Both clamp the store to between zero and
 * capacity, return the amount actually moved, and ask the owning block entity to sync when more
 * than one unit moved. putTag and loadTag save and restore only the stored amount.
 */
package net.mellalor.valkyrien_space_war.compat.fe;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.energy.IEnergyStorage;
import net.mellalor.valkyrien_space_war.block.base.IVsswSyncBe;
import net.mellalor.valkyrien_space_war.compat.gregtech.GTValuesDup;

public class FeStorageCapability implements IEnergyStorage {
    public static final int GT_MULTIPLIER = 4;

    protected IVsswSyncBe syncBe;

    private final int capacity;

    private int energyStored;

    private int maxRec;

    public FeStorageCapability(IVsswSyncBe be, int capacity, int voltageLevel, long amperage) {
        syncBe = be;
        this.capacity = capacity;
        // The intake cap per call is amperage times the voltage at that level times four; for a
        // level whose voltage were 32 and 2 amps, that gives 256 FE.
        this.maxRec = (int) (amperage * GTValuesDup.V[voltageLevel] * GT_MULTIPLIER);
    }

    public int changeEnergyFromGt(long change) {
        // Scaling is done in long and clamped to the int range before the cast so it cannot wrap;
        // 10 GT becomes 40 FE.
        return changeEnergy((int) Math.max(Math.min(change * GT_MULTIPLIER, Integer.MAX_VALUE), Integer.MIN_VALUE));
    }

    public int changeEnergy(int change) {
        if (change > 0) {
            return receiveEnergy(change, false);
        } else {
            // A zero change lands here and extracts nothing, returning 0.
            return extractEnergy(-change, false);
        }
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int limit = Math.min(maxRec, maxReceive);
        // The intake is capped first, then the result is clamped to capacity; with capacity 1000,
        // 950 stored and 200 offered under a cap of 256, the store ends at 1000 and 50 is
        // returned.
        int newEnergy = Math.max(0, Math.min(capacity, energyStored + limit));
        int delta = newEnergy - energyStored;
        if (!simulate) {
            energyStored = newEnergy;
        }
        if (Math.abs(delta) > 1) {
            syncBe.syncToClient();
        }
        return delta;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        // The per-call cap is on what comes in; what the machine spends of its store is taken whole.
        int newEnergy = Math.max(0, Math.min(capacity, energyStored - maxExtract));
        int delta = energyStored - newEnergy;
        if (!simulate) {
            energyStored = newEnergy;
        }
        if (Math.abs(delta) > 1) {
            syncBe.syncToClient();
        }
        return delta;
    }

    public int getGtEnergyStored() {
        // Integer division drops any remainder, so 7 FE reads as 1 GT.
        return getEnergyStored() / GT_MULTIPLIER;
    }

    @Override
    public int getEnergyStored() {
        return energyStored;
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    @Override
    public boolean canExtract() {
        return false;
    }

    @Override
    public boolean canReceive() {
        return true;
    }

    public void putTag(CompoundTag tag) {
        tag.m_128405_("fe_stored", energyStored);
    }

    public void loadTag(CompoundTag tag) {
        energyStored = tag.m_128451_("fe_stored");
    }
}

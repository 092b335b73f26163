/*
 * Wraps one block entity's GregTech energy container, building it lazily from the turret's or
 * shield's own capacity, voltage level and amperage and exposing it under the GregTech energy
 * capability. getGtEnergyCapability creates the container and its LazyOptional when none is live,
 * and invalidate drops both. getGtEnergyContainerInstance rebuilds on demand through the
 * initialized flag. Every accessor and both NBT methods go through that instance, so a container
 * rebuilt after invalidate starts empty until loadTag runs again.
 */
package net.mellalor.valkyrien_space_war.compat.gregtech;

import com.gregtechceu.gtceu.api.capability.IEnergyContainer;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.common.util.NonNullSupplier;
import net.minecraftforge.registries.ForgeRegistries;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;

public class GtEnergyCapability {


    /**
     * Resolved through a type token, so isGtEnergyCap can compare by identity against whatever
     * capability Forge asks for.
     */
    protected static final Capability<IEnergyContainer> GTENERGY_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    private LazyOptional<IEnergyContainer> gtEnergyContainer;
    private final BlockEntity blockEntity;
    private VsswGtEnergyContainer gtEnergyContainerInstance;
    private boolean initialized = false;

    public GtEnergyCapability(BlockEntity be) {
        this.blockEntity = be;
    }

    public static NonNullSupplier<IEnergyContainer> getGtEnergyContainer(BlockEntity be){
        if (be instanceof AbstractTurretBE turret) {
            return () -> new VsswGtEnergyContainer(
                    turret,
                    turret.getEnergyCapacity(),
                    turret.getVoltageLevel(),
                    turret.getInputAmperage());
        }
        if (be instanceof AbstractEnergyShieldBE shield) {
            return () -> new VsswGtEnergyContainer(
                    shield,
                    shield.getEnergyCapacity(),
                    shield.getVoltageLevel(),
                    shield.getInputAmperage());
        }
        // Only turrets and shields are supported; any other block entity fails when the supplier
        // is requested, not when it runs, and the message names its registry key.
        throw new IllegalArgumentException("No gt energy container available for " + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.m_58903_()));
    }

    public <T> boolean isGtEnergyCap(Capability<T> cap) {
        return cap == GTENERGY_CAPABILITY;
    }

    @Nonnull
    public <T> LazyOptional<T> getGtEnergyCapability() {
        // A container is built when none exists yet or when the optional was invalidated, so each
        // invalidate is followed by a fresh container on the next request.
        if (gtEnergyContainer == null || !gtEnergyContainer.isPresent()) {
            // The cast holds because both suppliers above build a VsswGtEnergyContainer.
            gtEnergyContainerInstance = (VsswGtEnergyContainer) GtEnergyCapability.getGtEnergyContainer(blockEntity).get();
            gtEnergyContainer = LazyOptional.of(() -> gtEnergyContainerInstance);
            initialized = true;
        }
        return gtEnergyContainer.cast();
    }

    public void invalidate() {
        if (gtEnergyContainer != null) {
            gtEnergyContainer.invalidate();
            // Clearing the references makes the next call build a new container instead of handing
            // out the invalidated optional.
            gtEnergyContainer = null;
            gtEnergyContainerInstance = null;
            initialized = false;
        }
    }

    public VsswGtEnergyContainer getGtEnergyContainerInstance() {
        if (!initialized) {
            getGtEnergyCapability();
        }
        return gtEnergyContainerInstance;
    }




    public long getEnergyCapacity() {
        return getGtEnergyContainerInstance().getEnergyCapacity();
    }

    public long getInputAmperage() {
        return getGtEnergyContainerInstance().getInputAmperage();
    }

    public long getInputVoltage() {
        return getGtEnergyContainerInstance().getInputVoltage();
    }

    public int getVoltageLevel() {
        return getGtEnergyContainerInstance().getVoltageLevel();
    }

    public void putTag(CompoundTag tag) {
        // Saved under gtEnergy; loadTag writes the value straight into the container, bypassing
        // the clamp and sync in changeEnergy.
        tag.m_128356_("gtEnergy", getGtEnergyContainerInstance().getEnergyStored());
    }

    public void loadTag(CompoundTag tag) {
        getGtEnergyContainerInstance().setEnergyStored(tag.m_128454_("gtEnergy"));
    }

    public long getEnergyStored() {
        return getGtEnergyContainerInstance().getEnergyStored();
    }

    /**
     * Returns the change actually applied after clamping, which can be smaller than requested.
     */
    public long changeEnergy(long change) {
        return getGtEnergyContainerInstance().changeEnergy(change);
    }
}

/*
 * Builds and caches the ComputerCraft peripheral for one block entity and exposes it as a Forge
 * capability. getPeripheralFor picks the peripheral class from the block entity's runtime type.
 * getPeripheralCapability creates the peripheral on first use, or after invalidation, and wraps it
 * in a LazyOptional. queueEvent and getAbstractPeripheral go through that same method, so the
 * peripheral exists before they touch it. removePeripheral invalidates the optional and drops the
 * cached peripheral, so the next request builds a fresh one.
 */
package net.mellalor.valkyrien_space_war.compat.computercraft;

import dan200.computercraft.api.peripheral.IPeripheral;

import javax.annotation.Nonnull;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.common.util.NonNullSupplier;
import net.minecraftforge.registries.ForgeRegistries;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.compat.computercraft.peripherals.AbstractPeripheral;
import net.mellalor.valkyrien_space_war.compat.computercraft.peripherals.ShipControlSeatPeripheral;
import net.mellalor.valkyrien_space_war.compat.computercraft.peripherals.ThrusterPeripheral;
import net.mellalor.valkyrien_space_war.compat.computercraft.peripherals.TurretPeripheral;

public class ComputerCapability {

    /**
     * The anonymous token lets CapabilityManager resolve the IPeripheral capability by type, and
     * isPeripheralCap compares against it by identity.
     */
    protected static final Capability<IPeripheral> PERIPHERAL_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    private LazyOptional<IPeripheral> peripheral;
    private final BlockEntity blockEntity;
    private AbstractPeripheral abstractPeripheral;

    public ComputerCapability(BlockEntity be) {
        this.blockEntity = be;
    }

    /**
     * Checks run in order: thruster, then seat, then turret. A block entity matching none of them
     * throws IllegalArgumentException here, not when the supplier runs. Each get on the returned
     * supplier constructs a new peripheral.
     */
    public static NonNullSupplier<IPeripheral> getPeripheralFor(BlockEntity be) {
        if (be instanceof AbstractThrusterBE thrust) {
            return () -> new ThrusterPeripheral(thrust);
        } else if (be instanceof BaseShipControlSeatBE seat) {
            return () -> new ShipControlSeatPeripheral(seat);
        } else if (be instanceof AbstractTurretBE turret) {
            return () -> new TurretPeripheral(turret);
        } else {
            throw new IllegalArgumentException("No peripheral available for " + ForgeRegistries.BLOCK_ENTITY_TYPES.getKey(be.m_58903_()));
        }
    }

    public <T> boolean isPeripheralCap(Capability<T> cap) {
        return (cap == PERIPHERAL_CAPABILITY);
    }

    @Nonnull
    public <T> LazyOptional<T> getPeripheralCapability() {
        // The peripheral is rebuilt when none exists yet or when the earlier optional was
        // invalidated, so an invalidated optional is never handed out again.
        if (peripheral == null || !peripheral.isPresent()) {
            // The cast holds because all three types that getPeripheralFor can produce extend
            // AbstractPeripheral.
            this.abstractPeripheral = (AbstractPeripheral) getPeripheralFor(blockEntity).get();
            peripheral = LazyOptional.of(() -> this.abstractPeripheral);
        }
        return peripheral.cast();
    }

    public void queueEvent(String event, Object[] arguments) {
        // This call is made only for its side effect of creating the peripheral; the event then
        // reaches whichever computers are attached to it.
        getPeripheralCapability();
        if (abstractPeripheral != null) abstractPeripheral.queueEvent(event, arguments);
    }

    public void removePeripheral() {
        if (peripheral != null) {
            // Invalidating makes earlier holders of this optional see it as absent. Clearing both
            // fields forces the next capability request to rebuild.
            peripheral.invalidate();
            peripheral = null;
            abstractPeripheral = null;
        }
    }

    public AbstractPeripheral getAbstractPeripheral() {
        getPeripheralCapability();
        return abstractPeripheral;
    }

}

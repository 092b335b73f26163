/*
 * Base for the mod's peripherals. It holds the backing block entity and tracks which computers are
 * currently attached, so events can be broadcast to all of them.
 */
package net.mellalor.valkyrien_space_war.compat.computercraft.peripherals;

import com.google.common.collect.Sets;

import dan200.computercraft.api.peripheral.IComputerAccess;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.util.Set;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.jspecify.annotations.Nullable;

public abstract class AbstractPeripheral<T extends BlockEntity> implements IPeripheral {

    protected final T be;

    /**
     * A concurrent set lets attach, detach and queueEvent run from different threads without extra
     * locking.
     */
    private final Set<IComputerAccess> computers = Sets.newConcurrentHashSet();

    public AbstractPeripheral(T blockEntity) {
        this.be = blockEntity;
    }

    @Override
    public void attach(IComputerAccess computer) {
        computers.add(computer);
    }

    @Override
    public void detach(IComputerAccess computer) {
        computers.remove(computer);
    }

    /**
     * Every attached computer receives the same event name and the same arguments array. With no
     * computers attached, nothing happens.
     */
    public void queueEvent(String event, Object[] arguments) {
        computers.forEach(computer -> computer.queueEvent(event, arguments));
    }

    @Override
    public boolean equals(@Nullable IPeripheral other) {
        return this == other;
    }
}

/*
 * Item storage in which every slot, whatever its index, reports the same fixed capacity,
 * maxStackSize, in place of the default per-slot limit.
 */
package net.mellalor.valkyrien_space_war.item.handler;

import net.minecraftforge.items.ItemStackHandler;

public class LimitedItemStackHandler extends ItemStackHandler {
    private final int maxStackSize;

    public LimitedItemStackHandler(int size, int maxStackSize) {
        super(size);
        this.maxStackSize = maxStackSize;
    }

    @Override
    public int getSlotLimit(int slot) {
        return maxStackSize;
    }
}

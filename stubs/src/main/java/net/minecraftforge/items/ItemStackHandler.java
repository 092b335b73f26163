// Stand-in for Forge: ItemStackHandler, a fixed number of item slots kept in memory and saved to NBT.
package net.minecraftforge.items;

import java.util.Arrays;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected ItemStack[] stacks;

    public ItemStackHandler() {
        this(1);
    }

    public ItemStackHandler(int size) {
        setSize(size);
    }

    public void setSize(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override
    public int getSlots() {
        return stacks.length;
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        validateSlotIndex(slot);
        return stacks[slot];
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        if (!isItemValid(slot, stack)) {
            return stack;
        }
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        // Forge computes this limit through an overridable getStackLimit(slot, stack); here the
        // same minimum is inline, so a subclass can change it only through getSlotLimit.
        int limit = Math.min(getSlotLimit(slot), stack.m_41741_());
        if (!existing.m_41619_()) {
            if (!ItemStack.m_150942_(stack, existing)) {
                return stack;
            }
            limit -= existing.m_41613_();
        }
        if (limit <= 0) {
            return stack;
        }
        boolean reachedLimit = stack.m_41613_() > limit;
        if (!simulate) {
            if (existing.m_41619_()) {
                // Stores a copy even when the whole stack fits, where Forge stores the passed
                // stack object itself.
                stacks[slot] = copyWithSize(stack, reachedLimit ? limit : stack.m_41613_());
            } else {
                existing.m_41764_(existing.m_41613_() + (reachedLimit ? limit : stack.m_41613_()));
            }
            onContentsChanged(slot);
        }
        return reachedLimit ? copyWithSize(stack, stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        // Negative amounts also give EMPTY here; Forge returns early only for zero.
        if (amount <= 0) {
            return ItemStack.f_41583_;
        }
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        if (existing.m_41619_()) {
            return ItemStack.f_41583_;
        }
        int toExtract = Math.min(amount, existing.m_41741_());
        if (existing.m_41613_() <= toExtract) {
            if (!simulate) {
                stacks[slot] = ItemStack.f_41583_;
                onContentsChanged(slot);
                return existing;
            }
            return existing.m_41777_();
        }
        if (!simulate) {
            stacks[slot] = copyWithSize(existing, existing.m_41613_() - toExtract);
            onContentsChanged(slot);
        }
        return copyWithSize(existing, toExtract);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (!stacks[i].m_41619_()) {
                CompoundTag itemTag = new CompoundTag();
                itemTag.m_128405_("Slot", i);
                stacks[i].m_41739_(itemTag);
                items.add(itemTag);
            }
        }
        CompoundTag nbt = new CompoundTag();
        nbt.m_128365_("Items", items);
        nbt.m_128405_("Size", stacks.length);
        return nbt;
    }

    public void deserializeNBT(CompoundTag nbt) {
        setSize(nbt.m_128441_("Size") ? nbt.m_128451_("Size") : stacks.length);
        ListTag items = nbt.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            int slot = itemTag.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.length) {
                stacks[slot] = ItemStack.m_41712_(itemTag);
            }
        }
        onLoad();
    }

    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= stacks.length) {
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.length + ")");
        }
    }

    protected void onLoad() {
    }

    protected void onContentsChanged(int slot) {
    }

    private static ItemStack copyWithSize(ItemStack stack, int size) {
        if (size <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack copy = stack.m_41777_();
        copy.m_41764_(size);
        return copy;
    }
}

// Stand-in for Forge: SlotItemHandler, a menu slot backed by one slot of an IItemHandler.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike Forge's class, this one does not test pickup with a simulated extract or override the
 * per-stack size limit, so vanilla Slot rules apply to both.
 */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int handlerIndex;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.handlerIndex = index;
    }

    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    public boolean m_5857_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        return itemHandler.isItemValid(handlerIndex, stack);
    }

    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(handlerIndex);
    }

    public void m_5852_(ItemStack stack) {
        ((IItemHandlerModifiable) itemHandler).setStackInSlot(handlerIndex, stack);
        this.m_6654_();
    }

    public int m_6641_() {
        return itemHandler.getSlotLimit(handlerIndex);
    }

    public ItemStack m_6201_(int amount) {
        return itemHandler.extractItem(handlerIndex, amount, false);
    }
}

// Stand-in for Minecraft: Slot, one place of a container shown in a menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final int slot;
    public final Container f_40218_;
    /** Index in the menu's slot list, set when the menu adds the slot. */
    public int f_40219_;
    public final int f_40220_;
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    public ItemStack m_7993_() {
        return f_40218_.m_8020_(slot);
    }

    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(slot, stack);
        m_6654_();
    }

    /** Containers here keep no change counter, so nothing more to do. */
    public void m_6654_() {
    }

    /** After a player took the stack out of this slot. */
    public void m_142406_(Player player, ItemStack stack) {
        m_6654_();
    }

    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public int m_6641_() {
        return 64;
    }

    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    /** Takes up to amount items out of the slot. */
    public ItemStack m_6201_(int amount) {
        ItemStack there = m_7993_();
        if (there.m_41619_() || amount <= 0) return ItemStack.f_41583_;
        ItemStack taken = there.m_41777_();
        taken.m_41764_(Math.min(amount, there.m_41613_()));
        there.m_41774_(taken.m_41613_());
        m_5852_(there.m_41619_() ? ItemStack.f_41583_ : there);
        return taken;
    }
}

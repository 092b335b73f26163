// Stand-in for Minecraft: Inventory (36 main slots, 4 armour, 1 off hand; a selected hotbar slot).
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.Objects;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    static final int OFFHAND_SLOT = 40;

    public final Player f_35978_;
    public int f_35977_;
    private final ItemStack[] slots = new ItemStack[41];

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    public ItemStack m_36056_() {
        return slots[f_35977_];
    }

    /** The first main slot holding this same stack, or the same item with equal tag; -1 if none. */
    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            ItemStack s = slots[i];
            if (s == stack || (!s.m_41619_() && s.m_41720_() == stack.m_41720_() && Objects.equals(s.m_41783_(), stack.m_41783_()))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int m_6643_() {
        return slots.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < slots.length) {
            slots[slot] = stack;
        }
    }
}

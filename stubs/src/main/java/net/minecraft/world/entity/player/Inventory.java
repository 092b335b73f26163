// Stand-in for Minecraft: Inventory (36 main slots, 4 armour, 1 off hand; a selected hotbar slot).
package net.minecraft.world.entity.player;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    static final int OFFHAND_SLOT = 40;

    public final Player f_35978_;
    public int f_35977_;
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /** The main slots, then armour, then the off hand, numbered on from one to the next. */
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack m_36056_() {
        return f_35974_.get(f_35977_);
    }

    /** The first main slot holding this same stack, or the same item with equal tag; -1 if none. */
    public int m_36030_(ItemStack stack) {
        for (int i = 0; i < 36; i++) {
            ItemStack s = f_35974_.get(i);
            if (s == stack || (!s.m_41619_() && s.m_41720_() == stack.m_41720_() && Objects.equals(s.m_41783_(), stack.m_41783_()))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int m_6643_() {
        return OFFHAND_SLOT + 1;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }
}

/*
 * Container slot backed by an item handler that accepts only stacks whose item carries a given
 * tag.
 */
package net.mellalor.valkyrien_space_war.item.handler;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.SlotItemHandler;

public class TagFilteredSlot extends SlotItemHandler {
    private final TagKey<Item> allowedTag;

    public TagFilteredSlot(IItemHandler handler, int index, int x, int y, TagKey<Item> allowedTag) {
        super(handler, index, x, y);
        this.allowedTag = allowedTag;
    }

    @Override
    public boolean m_5857_(ItemStack stack) {
        // The tag is the only test made here; the super implementation is not called.
        return stack.m_204117_(allowedTag); // 检查标签
    }
}

/*
 * Reads and edits a list of record names. The names are kept as strings under the "Records" key of
 * the tag on the stack in slot 0 of the implementer's item handler. Implementers supply
 * getItemHandler and m_6596_. The add and remove methods write the tag back to the stack and call
 * m_6596_ only when the list actually changed. getItemRecords builds a new list, so editing that
 * list does not touch the stack.
 */
package net.mellalor.valkyrien_space_war.block.record;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public interface RecordDiscAccessor {
    String RECORDS_TAG = "Records";

    ItemStackHandler getItemHandler();
    void m_6596_();

    /**
     * Returns an empty list when the stack checks fail or the key is not a list; otherwise returns
     * the entries' text in stored order.
     */
    default List<String> getItemRecords() {
        ItemStack stack = getItemHandler().getStackInSlot(0);
        List<String> record = new ArrayList<>();

        if (stack.m_41619_() || !stack.m_41782_())
            return record;

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(RECORDS_TAG, Tag.TAG_LIST))
            return record;

        ListTag records = tag.m_128437_(RECORDS_TAG, Tag.TAG_STRING);
        for (Tag t : records)
            record.add(t.m_7916_());

        return record;
    }

    default void addItemRecord(String name) {
        ItemStack stack = getItemHandler().getStackInSlot(0);
        if (stack.m_41619_())
            return;

        CompoundTag tag = stack.m_41784_();
        ListTag records;

        if (!tag.m_128425_(RECORDS_TAG, Tag.TAG_LIST))
            records = new ListTag();
        else
            records = tag.m_128437_(RECORDS_TAG, Tag.TAG_STRING);

        // Caps the list at 127 names; once it holds 127, the call does nothing.
        if (records.size() >= 127)
            return;

        // Duplicate names are ignored, so a name added through this method appears at most once.
        boolean exists = false;
        for (Tag t : records) {
            if (t.m_7916_().equals(name)) {
                exists = true;
                break;
            }
        }

        if (!exists) {
            records.add(StringTag.m_129297_(name));
            tag.m_128365_(RECORDS_TAG, records);
            stack.m_41751_(tag);
            m_6596_();
        }
    }

    default void removeItemRecord(String name) {
        ItemStack stack = getItemHandler().getStackInSlot(0);
        if (stack.m_41619_() || !stack.m_41782_())
            return;

        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_(RECORDS_TAG, Tag.TAG_LIST))
            return;

        // Builds a filtered copy that drops every entry equal to name. Comparing sizes afterwards
        // shows whether anything was removed, so an absent name leads to no write and no m_6596_
        // call.
        ListTag oldRecords = tag.m_128437_(RECORDS_TAG, Tag.TAG_STRING);
        ListTag newRecords = new ListTag();

        for (Tag t : oldRecords) {
            if (!t.m_7916_().equals(name))
                newRecords.add(t);
        }

        if (newRecords.size() != oldRecords.size()) {
            tag.m_128365_(RECORDS_TAG, newRecords);
            stack.m_41751_(tag);
            m_6596_();
        }
    }
}

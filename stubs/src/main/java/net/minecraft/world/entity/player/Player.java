// Stand-in for Minecraft: Player (name and inventory; hands read from the inventory).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final List<Component> shownMessages = new ArrayList<>();

    protected Player(Level level, String name) {
        super(EntityType.f_20532_, level);
        this.name = name;
    }

    public Inventory m_150109_() {
        return inventory;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : inventory.m_8020_(Inventory.OFFHAND_SLOT);
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    /** Shows a message in chat or, with actionBar, above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) {
        shownMessages.add(message);
    }

    @Override
    public void m_213846_(Component message) {
        shownMessages.add(message);
    }

    /** Stand-in plumbing: the messages shown to this player since the last call, oldest first. */
    public List<Component> takeShownMessages() {
        List<Component> out = new ArrayList<>(shownMessages);
        shownMessages.clear();
        return out;
    }
}

/*
 * Base for turret menus that hold items. The constructor adds slots in a fixed order: the turret's
 * slots from the subclass, then 27 main-inventory slots and 9 hotbar slots. Shift-click relies on
 * that order to tell the two ranges apart.
 */
package net.mellalor.valkyrien_space_war.block.turret.base.menu;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;

/**
 * Turret menu with item slots. The turret's slots come first (menu slots 0 to
 * getInventorySlotCount() - 1), then the player's 36.
 */
public abstract class ItemTurretMenu extends TurretMenu {

    /**
     * addItemSlot runs inside this constructor, before a subclass constructor body, so any field
     * the subclass assigns there is still unset when it runs.
     */
    public ItemTurretMenu(@Nullable MenuType<?> pMenuType, int id, Inventory inventory, AbstractTurretBE be) {
        super(pMenuType, id, inventory, be);
        addItemSlot();
        addPlayerInventory(inventory);
    }

    /**
     * Adds the turret's slots, exactly getInventorySlotCount() of them.
     */
    protected abstract void addItemSlot();

    protected abstract int getInventorySlotCount();

    protected void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Player slots 9 to 35 form the three main rows, 18 px apart from (8, 84); for
                // example, row 1, column 2 is slot 20 at (44, 102).
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            // Hotbar slots 0 to 8 sit on their own row at y 142.
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }

    /**
     * Shift-click between the turret's slots and the player's.
     */
    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        // An empty result tells the caller that nothing moved.
        if (pIndex < 0 || pIndex >= this.f_38839_.size()) return ItemStack.f_41583_;
        Slot sourceSlot = this.f_38839_.get(pIndex);
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copy = sourceStack.m_41777_();
        // No turret slots are added when the item capability is absent.
        int turretEnd = Math.min(getInventorySlotCount(), this.f_38839_.size() - 36);
        // For example, 3 turret slots give 39 menu slots and turretEnd 3, while a menu holding
        // only the player's 36 gives 0 and shift-click does nothing.
        if (turretEnd <= 0) return ItemStack.f_41583_;

        if (pIndex < turretEnd) {
            // A stack from a turret slot goes to the player range, filled from its start; a stack
            // from the player goes into turret slots 0 to turretEnd - 1.
            if (!this.m_38903_(sourceStack, turretEnd, this.f_38839_.size(), false)) {
                return ItemStack.f_41583_;
            }
        } else if (!this.m_38903_(sourceStack, 0, turretEnd, false)) {
            return ItemStack.f_41583_;
        }

        // An emptied slot is reset to the empty stack; otherwise setChanged marks the partial
        // move.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }
        sourceSlot.m_142406_(pPlayer, sourceStack);
        // The stack as it was before the move is returned.
        return copy;
    }
}

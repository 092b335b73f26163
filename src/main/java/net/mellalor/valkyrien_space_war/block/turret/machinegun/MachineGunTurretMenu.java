/*
 * Container menu for the machine gun turret: ItemTurretMenu receives the menu type and the block
 * entity, and this class lays out nine ammo slots above the player's main inventory and hotbar.
 * Each turret slot is a TagFilteredSlot on the block entity's item handler, filtered by
 * MACHINE_GUN_PROJECTILE, the same tag getNextAmmo checks when firing.
 */
package net.mellalor.valkyrien_space_war.block.turret.machinegun;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.mellalor.valkyrien_space_war.block.turret.base.menu.ItemTurretMenu;
import net.mellalor.valkyrien_space_war.item.ModItemTags;
import net.mellalor.valkyrien_space_war.item.handler.TagFilteredSlot;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class MachineGunTurretMenu extends ItemTurretMenu {
    public MachineGunTurretMenu(int pContainerId, Inventory inventory, MachineGunTurretBE be) {
        super(ModMenuTypes.MACHINE_GUN_TURRET_MENU.get(), pContainerId, inventory, be);
    }

    @Override
    protected void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory uses player indices 9 to 35 in rows 18 pixels apart from y 106;
                // for example, row 1, column 2 is index 20 at x 44, y 124.
                m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 106 + row * 18));
            }
        }

        for (int col = 0; col < 9; col++) {
            // Hotbar indices 0 to 8 sit in one row at y 164, below the main inventory.
            m_38897_(new Slot(playerInv, col, 8 + col * 18, 164));
        }
    }

    @Override
    protected void addItemSlot() {
        (this.be).getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent((handler) -> {
            for (int i = 0; i < this.getInventorySlotCount(); ++i) {
                // Turret slots 0 to 8 form one row at y 84, matching the nine slots getNextAmmo
                // scans.
                this.m_38897_(new TagFilteredSlot(handler, i, 8 + i * 18, 84, ModItemTags.MACHINE_GUN_PROJECTILE));
            }
        });
    }

    private static final int INVENTORY_SLOT_COUNT = 9;

    protected int getInventorySlotCount() {
        return INVENTORY_SLOT_COUNT;
    }
}

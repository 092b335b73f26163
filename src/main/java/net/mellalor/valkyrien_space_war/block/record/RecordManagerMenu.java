/*
 * Container menu for the record manager. It adds one slot bound to the block entity's slot 0 that
 * accepts only items tagged RECORD_DISC, and lays out the player's inventory and hotbar below it.
 * The overrides give the ModContainerMenu base the block class and a slot count of 1.
 */
package net.mellalor.valkyrien_space_war.block.record;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.mellalor.valkyrien_space_war.item.ModItemTags;
import net.mellalor.valkyrien_space_war.item.handler.TagFilteredSlot;
import net.mellalor.valkyrien_space_war.screen.ModContainerMenu;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class RecordManagerMenu extends ModContainerMenu
{
    public RecordManagerMenu(int pContainerId, Inventory inventory, RecordManagerBE be)
    {
        super((MenuType) ModMenuTypes.RECORD_MANAGER_MENU.get(), pContainerId, inventory, be);

        // The disc slot, at x 132 and y 9, is added only if the capability is present.
        this.be.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(iItemHandler ->
        {
            this.m_38897_(new TagFilteredSlot(iItemHandler, 0, 132, 9, ModItemTags.RECORD_DISC));
        });
    }

    @Override
    protected Class<? extends Block> getBlockClass()
    {
        return RecordManagerBlock.class;
    }

    @Override
    protected int getTeInventorySlotCount()
    {
        return 1;
    }

    @Override
    protected void addPlayerInventory(Inventory playerInv)
    {
        // Inventory indices 9 to 35 fill three rows of nine, starting at x 48 and y 104 in
        // 18-pixel steps. For example, row 2, column 8 is index 35 at x 192, y 140. The hotbar,
        // indices 0 to 8, sits below at y 162.
        for (int row = 0; row < 3; ++row)
        {
            for (int col = 0; col < 9; ++col)
            {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 48 + col * 18, 104 + row * 18));
            }
        }

        for (int col = 0; col < 9; ++col)
        {
            this.m_38897_(new Slot(playerInv, col, 48 + col * 18, 162));
        }
    }
}

/*
 * Container menu for a flight control block entity. It holds a single slot that accepts only items
 * tagged RECORD_DISC and is backed by index 0 of the entity's item handler.
 */
package net.mellalor.valkyrien_space_war.block.flight_control.base;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.mellalor.valkyrien_space_war.item.ModItemTags;
import net.mellalor.valkyrien_space_war.item.handler.TagFilteredSlot;
import net.mellalor.valkyrien_space_war.screen.ModContainerMenu;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class FlightControlMenu extends ModContainerMenu {
    public FlightControlMenu(int pContainerId, Inventory inventory, AbstractFlightControlBE be) {
        super(ModMenuTypes.FLIGHT_CONTROL_MENU.get(), pContainerId, inventory, be);

        // The slot is added only when the item handler capability is present. Handler index 0 is
        // the only one used, which matches the count of 1 from getTeInventorySlotCount.
        this.be.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(i -> this.m_38897_(
                new TagFilteredSlot(i,0,80,31, ModItemTags.RECORD_DISC)
        ));
    }

    @Override
    protected Class<? extends Block> getBlockClass() {
        // Returning the abstract block class lets one menu serve both the basic and the creative
        // computer blocks.
        return AbstractFlightControl.class;
    }

    @Override
    protected int getTeInventorySlotCount() {
        return 1;
    }
}

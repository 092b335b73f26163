/*
 * Container menu behind the seat's channel screen, opened by sneak-using the seat block. It has no
 * slots. It only carries the seat block entity it was built with, so the screen can reach that
 * block entity through getBlockEntity.
 */
package net.mellalor.valkyrien_space_war.block.seat.base;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class ShipControlSeatMenu extends AbstractContainerMenu {
    private final BaseShipControlSeatBE blockEntity;

    public ShipControlSeatMenu(int id, Inventory playerInventory, BaseShipControlSeatBE entity) {
        super(ModMenuTypes.SEAT_RS_CHANNEL_MENU.get(), id);
        this.blockEntity = entity;
    }

    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        return null;
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu is never closed by distance or block checks; it stays open until the player
        // closes it.
        return true;
    }

    public BaseShipControlSeatBE getBlockEntity() {
        return this.blockEntity;
    }
}

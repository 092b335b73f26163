/*
 * Container menu for the Gauss cannon. On top of the shared item-turret menu it adds one slot
 * backed by the block entity's item handler.
 */
package net.mellalor.valkyrien_space_war.block.turret.gauss;

import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.base.menu.ItemTurretMenu;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class GaussCannonMenu extends ItemTurretMenu {

    public GaussCannonMenu(int id, Inventory inventory, AbstractTurretBE be) {
        super(ModMenuTypes.GAUSS_TURRET_MENU.get(), id, inventory, be);
    }

    @Override
    protected void addItemSlot() {
        // If the block entity exposes no item handler, no slot is added. Otherwise handler slot 0
        // is placed at pixel 114,12 of the panel.
        be.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            this.m_38897_(new SlotItemHandler(handler, 0, 114, 12));
        });
    }

    @Override
    protected int getInventorySlotCount() {
        // Reports one turret slot, matching the single slot added above.
        return 1;
    }
}

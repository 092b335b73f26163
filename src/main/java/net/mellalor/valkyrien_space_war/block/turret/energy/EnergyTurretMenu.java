/*
 * Turret menu registered as the energy turret menu type, created by BasicEnergyTurretBE for its
 * screen.
 */
package net.mellalor.valkyrien_space_war.block.turret.energy;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.base.menu.TurretMenu;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

import org.jetbrains.annotations.NotNull;

public class EnergyTurretMenu extends TurretMenu {

    public EnergyTurretMenu(int id, Inventory inventory, AbstractTurretBE be) {
        super((MenuType) ModMenuTypes.ENERGY_TURRET_MENU.get(), id, inventory, be);
    }

    @Override
    public @NotNull ItemStack m_7648_(Player pPlayer, int pIndex) {
        // Returns the ItemStack.f_41583_ constant for every player and slot index, with no stack
        // handling here.
        return ItemStack.f_41583_;
    }
}

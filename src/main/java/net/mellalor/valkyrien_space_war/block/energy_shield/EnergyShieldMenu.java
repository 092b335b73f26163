/*
 * Declares the energy shield's container menu under the ENERGY_SHIELD_MENU type. It hands the
 * block class and one block-entity slot to ModContainerMenu.
 */
package net.mellalor.valkyrien_space_war.block.energy_shield;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.block.Block;
import net.mellalor.valkyrien_space_war.screen.ModContainerMenu;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class EnergyShieldMenu extends ModContainerMenu {
  public EnergyShieldMenu(int pContainerId, Inventory inventory, AbstractEnergyShieldBE te) {
    super(ModMenuTypes.ENERGY_SHIELD_MENU.get(), pContainerId, inventory, te);
  }

  @Override
  protected Class<? extends Block> getBlockClass() {
    return AbstractEnergyShield.class;
  }

  @Override
  protected int getTeInventorySlotCount() {
    return 1;
  }
}

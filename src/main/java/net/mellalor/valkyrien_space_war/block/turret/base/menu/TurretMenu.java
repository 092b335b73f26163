/*
 * Container for a turret block entity that adds no slots itself. It stores the block entity and
 * the opening player's level, and it stays valid only while ModMenuUtil accepts the player for the
 * block entity's position and the AbstractTurret class.
 */
package net.mellalor.valkyrien_space_war.block.turret.base.menu;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurret;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;

public abstract class TurretMenu extends AbstractContainerMenu {

	public final AbstractTurretBE be;
	public final Level level;

	public TurretMenu(@Nullable MenuType<?> pMenuType, int id, Inventory inventory, AbstractTurretBE be) {
		super(pMenuType, id);
		this.be = be;

		// The level is taken from the inventory's player, so it is the level of the side that
		// opened the menu.
		this.level = inventory.f_35978_.m_9236_();

	}

	@Override
	public boolean m_6875_(Player player) {
		// The check uses the level captured at construction together with the block entity's
		// position at the time of the check.
		return ModMenuUtil.ModMenuStillValid(ContainerLevelAccess.m_39289_(level, be.m_58899_()),
				player, AbstractTurret.class);
	}


}

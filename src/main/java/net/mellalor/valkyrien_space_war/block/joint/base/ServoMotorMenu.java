/*
 * Container menu that holds a servo motor block entity so the screen can read and change it. It
 * adds no slots, and its two overrides return null and true without looking at their arguments.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.mellalor.valkyrien_space_war.block.joint.ServoMotorBE;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class ServoMotorMenu extends AbstractContainerMenu {
    /**
     * The screen and its command rows reach the block entity through this field to read, filter
     * and reset commands.
     */
    private final ServoMotorBE blockEntity;

    public ServoMotorMenu(int id, Inventory playerInventory, ServoMotorBE blockEntity) {
        super((MenuType) ModMenuTypes.SERVO_MOTOR_MENU.get(), id);
        this.blockEntity = blockEntity;
    }

    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        return null;
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        return true;
    }

    public ServoMotorBE getBlockEntity() {
        return blockEntity;
    }
}

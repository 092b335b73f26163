/*
 * Container menu of type ModMenuTypes.SERVO_MOTOR_MENU that carries the servo motor block entity
 * to ServoMotorScreen. It defines no slots and holds only the entity passed to its constructor.
 */
package net.mellalor.valkyrien_space_war.block.joint.base.client;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

public class ServoMotorMenu extends AbstractContainerMenu {
    private final AbstractServoMotorBE blockEntity;

    public ServoMotorMenu(int id, net.minecraft.world.entity.player.Inventory playerInventory, AbstractServoMotorBE entity) {
        super((MenuType<?>) ModMenuTypes.SERVO_MOTOR_MENU.get(), id);
        this.blockEntity = entity;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return null;
    }

    /**
     * Places no condition on the player.
     */
    @Override
    public boolean m_6875_(Player player) { return true; }

    /**
     * ServoMotorScreen reads this in its constructor and again when addressing its save packets.
     */
    public AbstractServoMotorBE getBlockEntity() {
        return blockEntity;
    }
}

/*
 * Container menu for the vector thruster screen. It holds the thruster's block entity and the
 * player's level, and its only slots are the player's 36 inventory slots. The fluid getters read
 * the block entity's tank on every call, so the screen shows whatever that block entity holds on
 * its side. Shift-click moving yields nothing, and validity is checked against the block entity's
 * position in the stored level.
 */
package net.mellalor.valkyrien_space_war.block.thruster.base.menu;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.templates.FluidTank;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThruster;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

/**
 * 矢量推进器GUI菜单
 * 仅包含玩家背包槽位，流体信息直接从方块实体读取
 */
public class VectorThrusterMenu extends AbstractContainerMenu {
    /**
     * Source for every fluid getter below and for the position used in the validity check.
     */
    public final AbstractThrusterBE be;
    public final Level level;

    public VectorThrusterMenu(int pContainerId, Inventory inventory, AbstractThrusterBE be) {
        super(ModMenuTypes.VECTOR_THRUSTER_MENU.get(), pContainerId);
        this.be = be;
        // The level comes from the inventory's player and is used only to build the validity
        // check's level access.
        this.level = inventory.f_35978_.m_9236_();

        // 添加玩家背包
        addPlayerInventory(inventory);
    }

    /**
     * 可指定菜单类型的构造器
     */
    public VectorThrusterMenu(@Nullable MenuType<?> pMenuType, int pContainerId, Inventory inventory, AbstractThrusterBE be) {
        super(pMenuType, pContainerId);
        this.be = be;
        this.level = inventory.f_35978_.m_9236_();

        // 添加玩家背包
        addPlayerInventory(inventory);
    }

    /**
     * 获取流体罐引用
     */
    public FluidTank getFluidTank() {
        return be.getFluidTank();
    }

    /**
     * 获取当前流体类型
     */
    public FluidStack getFluidStack() {
        return be.getFluidTank().getFluid();
    }

    /**
     * 获取当前流体数量
     */
    public int getFluidAmount() {
        return be.getFluidTank().getFluidAmount();
    }

    /**
     * 获取流体容量
     */
    public int getCapacity() {
        return be.getFluidTank().getCapacity();
    }

    /**
     * Adds the 27 main-inventory slots (inventory indices 9 to 35) and then the 9 hotbar slots
     * (indices 0 to 8), so menu slots 0–26 are the main grid and 27–35 the hotbar. For example,
     * row 1, col 2 is inventory index 20, drawn at (44, 102).
     */
    protected void addPlayerInventory(Inventory playerInv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            this.m_38897_(new Slot(playerInv, col, 8 + col * 18, 142));
        }
    }

    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        // Returning the empty stack means shift-clicking any slot moves nothing.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        return ModMenuUtil.ModMenuStillValid(ContainerLevelAccess.m_39289_(level, be.m_58899_()), pPlayer, AbstractThruster.class);
    }
}

package net.mellalor.valkyrien_space_war.screen;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.mellalor.valkyrien_space_war.function.util.ModMenuUtil;

/**
 * Menu bound to one block entity. The player's 36 slots are added first (menu slots 0 to 35);
 * subclasses add the block's slots after calling super, so those start at 36.
 */
public abstract class ModContainerMenu extends AbstractContainerMenu {
    private static final int PLAYER_SLOT_COUNT = 36;

    public final BlockEntity be;
    public final Level level;

    public ModContainerMenu(@Nullable MenuType<?> pMenuType, int pContainerId, Inventory inventory, BlockEntity be) {
        super(pMenuType, pContainerId);
        this.be = be;
        this.level = inventory.f_35978_.m_9236_();

        addPlayerInventory(inventory);
    }

    /**
     * Block class the menu stays open for.
     */
    protected abstract Class<? extends Block> getBlockClass();

    /**
     * Number of block slots the subclass adds after the player's.
     */
    protected abstract int getTeInventorySlotCount();

    /**
     * Inventory indices 9 to 35 as three rows of nine, then the hotbar 0 to 8, 18 px apart.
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

    /**
     * Shift-click: a player slot moves into the block's slots, a block slot back into the
     * player's. Returns the empty stack once nothing more can move.
     */
    @Override
    public ItemStack m_7648_(Player pPlayer, int pIndex) {
        if (pIndex < 0 || pIndex >= this.f_38839_.size()) return ItemStack.f_41583_;
        Slot sourceSlot = this.f_38839_.get(pIndex);
        if (sourceSlot == null || !sourceSlot.m_6657_()) return ItemStack.f_41583_;

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copy = sourceStack.m_41777_();
        // A subclass may add fewer block slots than it reports (none when its capability is absent).
        int teEnd = Math.min(PLAYER_SLOT_COUNT + getTeInventorySlotCount(), this.f_38839_.size());

        if (pIndex < PLAYER_SLOT_COUNT) {
            if (teEnd <= PLAYER_SLOT_COUNT || !this.m_38903_(sourceStack, PLAYER_SLOT_COUNT, teEnd, false)) {
                return ItemStack.f_41583_;
            }
        } else if (pIndex < teEnd) {
            if (!this.m_38903_(sourceStack, 0, PLAYER_SLOT_COUNT, false)) {
                return ItemStack.f_41583_;
            }
        } else {
            return ItemStack.f_41583_;
        }

        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }
        sourceSlot.m_142406_(pPlayer, sourceStack);
        return copy;
    }

    @Override
    public boolean m_6875_(Player pPlayer) {
        return ModMenuUtil.ModMenuStillValid(ContainerLevelAccess.m_39289_(level, be.m_58899_()), pPlayer, getBlockClass());
    }
}

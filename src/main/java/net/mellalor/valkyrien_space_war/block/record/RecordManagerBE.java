/*
 * Block entity that holds a single-slot item handler for a record disc. It exposes the slot
 * through the item-handler capability and the RecordDiscAccessor defaults, and acts as the menu
 * provider for RecordManagerMenu. The slot contents go under "Inventory" in both the saved data
 * and the update tag, so saving, loading and client sync all use the same serializeNBT and
 * deserializeNBT pair. tick is empty.
 */
package net.mellalor.valkyrien_space_war.block.record;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RecordManagerBE extends BlockEntity implements MenuProvider, RecordDiscAccessor
{
    /**
     * Slot 0 is the slot that RecordDiscAccessor reads and edits and that RecordManagerMenu limits
     * to the disc tag.
     */
    public final ItemStackHandler itemHandler = new ItemStackHandler(1);
    /**
     * Recreated in onLoad because invalidateCaps invalidates it, so after invalidation
     * getCapability can hand out a valid optional again.
     */
    private LazyOptional<IItemHandler> itemOptional = LazyOptional.of(() -> itemHandler);

    public RecordManagerBE(BlockPos pPos, BlockState pBlockState)
    {
        super((BlockEntityType) ModBlockEntities.RECORD_MANAGER_BE.get(), pPos, pBlockState);
    }

    public void tick(Level lvl, BlockPos pos, BlockState st)
    {

    }

    public void drops()
    {
        // Copies every slot into a temporary container so the stacks can be passed to
        // Containers.m_19002_ together with f_58857_ and f_58858_.
        int count = itemHandler.getSlots();
        SimpleContainer inventory = new SimpleContainer(count);

        for (int i = 0; i < count; ++i)
        {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }

        Containers.m_19002_(f_58857_, f_58858_, inventory);
    }

    @Override
    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // Only the item-handler capability is answered here, for any side including null; all
        // other capabilities go to the parent.
        if(cap == ForgeCapabilities.ITEM_HANDLER) {
            return itemOptional.cast();
        }

        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemOptional.invalidate();
    }

    @Override
    public Component m_5446_()
    {
        return Component.m_237115_("block.valkyrien_space_war.record_manager");
    }

    @Override
    public void onLoad() {
        super.onLoad();
        itemOptional = LazyOptional.of(() -> itemHandler);
    }

    @Override
    public void m_183515_(CompoundTag tag)
    {
        super.m_183515_(tag);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
    }

    @Override
    public void m_142466_(CompoundTag tag)
    {
        super.m_142466_(tag);
        itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
    }

    @Override
    public CompoundTag m_5995_() {
        // Adds the inventory to the parent's update tag. handleUpdateTag reads the same key, which
        // keeps the client's copy of the slot in step.
        final CompoundTag tag = super.m_5995_();
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        super.handleUpdateTag(tag);
        itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int pContainerId, Inventory pPlayerInventory, Player pPlayer)
    {
        return new RecordManagerMenu(pContainerId, pPlayerInventory, this);
    }
}

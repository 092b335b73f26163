/*
 * Gives a turret block entity a nine-slot item inventory that other code reaches through the Forge
 * item-handler capability, saves and restores under the "Inventory" key next to the parent's tag
 * data, and scatters into the world through drops(). The capability wrapper is invalidated in
 * invalidateCaps and rebuilt in onLoad, so each load hands out a live handle.
 */
package net.mellalor.valkyrien_space_war.block.turret.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Containers;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractItemTurretBE extends AbstractTurretBE {
    /**
     * Nine slots, indices 0 to 8; it is public so subclasses and drops() can read it directly.
     */
    public final ItemStackHandler itemHandler = new ItemStackHandler(9);
    private LazyOptional<IItemHandler> itemOptional = LazyOptional.of(() -> this.
            itemHandler);

    public AbstractItemTurretBE(BlockEntityType<?> pType, BlockPos pPos, BlockState pBlockState) {
        super(pType, pPos, pBlockState);
    }

    @Override
    @NotNull
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable  Direction side) {
        if(cap == ForgeCapabilities.ITEM_HANDLER) {
            // Every side, including a null side, gets this same handler; any other capability
            // falls through to the parent.
            return itemOptional.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // An invalidated LazyOptional stays invalid, so a fresh one is built here for a block
        // entity loaded again after invalidateCaps.
        itemOptional = LazyOptional.of(() -> itemHandler);
    }


    @Override
    protected void loadTag(CompoundTag tag) {
        super.loadTag(tag);
        // Reads back the compound that putTag writes under the same key.
        itemHandler.deserializeNBT(tag.m_128469_("Inventory"));
    }

    @Override
    protected void putTag(CompoundTag tag) {
        super.putTag(tag);
        tag.m_128365_("Inventory", itemHandler.serializeNBT());
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        itemOptional.invalidate();
    }

    public void drops() {
        // The container is sized from the handler, so it holds 9 slots unless the handler changes.
        int count = this.itemHandler.getSlots();
        SimpleContainer inventory = new SimpleContainer(count);

        for (int i = 0; i < count; i++) {
            // Each slot's stack goes into the matching container slot before the whole container
            // is spilled at this block entity's level and position.
            inventory.m_6836_(i, this.itemHandler.getStackInSlot(i));
        }

        Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
    }

}

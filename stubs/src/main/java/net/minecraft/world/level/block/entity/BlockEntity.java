// Stand-in for Minecraft: BlockEntity, the data object of one block (with Forge's additions).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private boolean removed;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() {
        return type;
    }

    public Level m_58904_() {
        return f_58857_;
    }

    public void m_142339_(Level level) {
        this.f_58857_ = level;
    }

    public boolean m_58898_() {
        return f_58857_ != null;
    }

    public BlockPos m_58899_() {
        return f_58858_;
    }

    public BlockState m_58900_() {
        return blockState;
    }

    public void m_155250_(BlockState state) {
        this.blockState = state;
    }

    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    /** The block entity's own data, without id or position. */
    public CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** The data a client receives when the chunk or block entity is sent. */
    public CompoundTag m_5995_() {
        return new CompoundTag();
    }

    /** Marks the block entity's data as changed so that its level saves it. */
    public void m_6596_() {
        if (f_58857_ != null) f_58857_.m_151543_(f_58858_);
    }

    public boolean m_58901_() {
        return removed;
    }

    public void m_7651_() {
        this.removed = true;
        invalidateCaps();
    }

    public void m_6339_() {
        this.removed = false;
    }

    /** Forge: called once the block entity is in a loaded level. */
    public void onLoad() {
    }

    /** Forge: called when the chunk holding the block entity unloads (the stand-in unloads none). */
    public void onChunkUnloaded() {
    }

    /** Forge: a client applying the update tag. */
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    /** Forge: no capability unless a subclass offers one. */
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return LazyOptional.empty();
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }

    public void invalidateCaps() {
    }
}

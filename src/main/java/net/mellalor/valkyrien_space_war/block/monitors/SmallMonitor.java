/*
 * Block for the small monitor. It reuses everything from BaseMonitor except block entity creation,
 * where it returns a new SmallMonitorBE for the given position and state.
 */
package net.mellalor.valkyrien_space_war.block.monitors;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.monitors.base.BaseMonitor;

import org.jetbrains.annotations.Nullable;

public class SmallMonitor extends BaseMonitor {
    public SmallMonitor(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new SmallMonitorBE(pPos, pState);
    }
}

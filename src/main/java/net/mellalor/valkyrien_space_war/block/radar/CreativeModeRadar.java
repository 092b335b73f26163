/*
 * Declares the creative-mode radar block on top of BaseRadar. Its one override, m_142194_, returns
 * a new CreativeModeRadarBE for the given position and state, and that block entity holds all the
 * scanning logic.
 */
package net.mellalor.valkyrien_space_war.block.radar;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.radar.base.BaseRadar;

import org.jetbrains.annotations.Nullable;

public class CreativeModeRadar extends BaseRadar {
    public CreativeModeRadar(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new CreativeModeRadarBE(pPos, pState);
    }
}

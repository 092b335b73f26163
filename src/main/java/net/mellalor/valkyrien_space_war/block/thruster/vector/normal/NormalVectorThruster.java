/*
 * Defines the placeable standard vector thruster block, which takes its behaviour from
 * AbstractThruster and adds only the block entity step: each call to m_142194_ builds a new
 * NormalVectorThrusterBE for the given position and state.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.normal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThruster;

import org.jetbrains.annotations.Nullable;

public class NormalVectorThruster extends AbstractThruster {
    public NormalVectorThruster(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new NormalVectorThrusterBE(pPos, pState);
    }
}

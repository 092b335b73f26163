/*
 * Block for the normal thruster: it takes its behaviour from AbstractThruster and, through its
 * block-entity factory, gives every placed block a new NormalThrusterBE at that position and
 * state.
 */
package net.mellalor.valkyrien_space_war.block.thruster.normal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThruster;

import org.jetbrains.annotations.Nullable;

public class NormalThruster extends AbstractThruster {
    public NormalThruster(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }


    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new NormalThrusterBE(pPos,pState);
    }
}

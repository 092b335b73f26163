/*
 * Block for the small vector thruster: it inherits its behaviour from AbstractThruster and, for a
 * given position and state, creates a new SmallVectorThrusterBE from them.
 */
package net.mellalor.valkyrien_space_war.block.thruster.vector.small;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThruster;

import org.jetbrains.annotations.Nullable;

public class SmallVectorThruster extends AbstractThruster {

    public SmallVectorThruster(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Nullable
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new SmallVectorThrusterBE(pPos, pState);
    }

}

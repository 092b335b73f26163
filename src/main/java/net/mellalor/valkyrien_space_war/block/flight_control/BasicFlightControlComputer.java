/*
 * Block for the basic flight control computer. It keeps the facing, click, ticking and drop
 * behaviour of AbstractFlightControl and only supplies its own block entity, a
 * BasicFlightControlComputerBE built from the position and state it is given.
 */
package net.mellalor.valkyrien_space_war.block.flight_control;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControl;

import org.jetbrains.annotations.Nullable;

public class BasicFlightControlComputer extends AbstractFlightControl {
    public BasicFlightControlComputer(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new BasicFlightControlComputerBE(pPos,pState);
    }
}

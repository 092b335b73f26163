/*
 * Block for the creative flight control computer. It keeps every behaviour of
 * AbstractFlightControl and only supplies its own block entity, a CreativeFlightControlComputerBE
 * built from the given position and state.
 */
package net.mellalor.valkyrien_space_war.block.flight_control;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControl;

import org.jetbrains.annotations.Nullable;

public class CreativeFlightControlComputer extends AbstractFlightControl {
    public CreativeFlightControlComputer(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new CreativeFlightControlComputerBE(pPos,pState);
    }
}

/*
 * Block for the servo cylinder; on top of AbstractServoMotor it only supplies the block entity
 * factory, which builds a ServoCylinderBE for the given position and state.
 */
package net.mellalor.valkyrien_space_war.block.joint;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotor;

import org.jetbrains.annotations.Nullable;

public class ServoCylinder extends AbstractServoMotor {

    public ServoCylinder(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public @Nullable BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ServoCylinderBE(pos, state);
    }
}

/*
 * On the server only, reads the level.m_277086_ value at a position and passes it to
 * onActivationChanged of the block entity there, if that entity implements IRsBE. ModConnectorBE
 * calls this once on its first tick.
 */
package net.mellalor.valkyrien_space_war.block.base;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.mellalor.valkyrien_space_war.block.rschannel.IRsBE;

public class RedStoneBlockUtil {
    public static void onNeighborChanged(Level level, BlockPos pos) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof IRsBE be) {
                int bestNeighborSignal = level.m_277086_(pos);
                be.onActivationChanged(bestNeighborSignal);
            }
        }
    }
}

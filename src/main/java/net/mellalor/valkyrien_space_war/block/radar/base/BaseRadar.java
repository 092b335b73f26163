package net.mellalor.valkyrien_space_war.block.radar.base;

import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block base of every radar. The radar's block entity scans on its own thread, so no ticker is
 * given; subclasses supply the block entity through m_142194_.
 */
public abstract class BaseRadar extends BaseEntityBlock {
    public BaseRadar(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.MODEL;
    }
}

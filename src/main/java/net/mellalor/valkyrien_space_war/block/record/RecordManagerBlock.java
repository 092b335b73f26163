/*
 * Block for the record manager. It places with a horizontal FACING property, creates a
 * RecordManagerBE, opens that entity's menu on use, and spills the slot contents when replaced by
 * a different block. A ticker is attached when f_46443_ is false and calls the block entity's tick
 * method, which is empty.
 */
package net.mellalor.valkyrien_space_war.block.record;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class RecordManagerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public RecordManagerBlock(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit)
    {
        // The work runs only when m_5776_ is false, and the ServerPlayer cast relies on that
        // branch being reached with a server player. Any block entity at pPos other than a
        // RecordManagerBE throws IllegalStateException. NetworkHooks.openScreen passes pPos to the
        // client as extra data.
        if (!pLevel.m_5776_())
        {
            final BlockEntity blockEntity = pLevel.m_7702_(pPos);

            if (!(blockEntity instanceof RecordManagerBE be))
                throw new IllegalStateException("Our Container provider is missing!");

            NetworkHooks.openScreen((ServerPlayer) pPlayer, be, pPos);
        }

        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    @Override
    public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pMovedByPiston) {
        // Drops the contents only when the block itself changes; a state change on the same block,
        // such as a new FACING, keeps them.
        if (pState.m_60734_() != pNewState.m_60734_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof RecordManagerBE be) {
                be.drops();
            }
        }

        super.m_6810_(pState, pLevel, pPos, pNewState, pMovedByPiston);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // When a player is present and passes the m_6144_ check, FACING is m_8125_ as is.
        // Otherwise, including when there is no player, it is m_8125_ passed through m_122424_.
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            return m_49966_().m_61124_(FACING, context.m_8125_());
        }

        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType)
    {
        // Returns no ticker when f_46443_ is true. Otherwise each tick casts the entity to
        // RecordManagerBE and calls its tick.
        return pLevel.f_46443_ ? null : (lvl, pos, st, be) -> ((RecordManagerBE) be).tick(lvl, pos, st);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState)
    {
        return new RecordManagerBE(pPos, pState);
    }
}

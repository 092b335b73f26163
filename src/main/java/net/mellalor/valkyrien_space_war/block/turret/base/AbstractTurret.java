/*
 * Base turret block whose state holds a horizontal facing and an inverted flag, set at placement
 * from the player's yaw, pitch and sneaking, and kept in step under rotation and mirroring. On the
 * server it hands ticking to the AbstractTurretBE at its position, and neighbour changes go to
 * RedStoneBlockUtil. When the block is replaced by a different block, an AbstractItemTurretBE at
 * that position spills its inventory before the parent handling runs. This class creates no block
 * entity itself.
 */
package net.mellalor.valkyrien_space_war.block.turret.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.mellalor.valkyrien_space_war.block.base.RedStoneBlockUtil;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractTurret extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_; // 水平朝向属性
    public static final BooleanProperty INVERTED = BooleanProperty.m_61465_("inverted"); // 俯仰角反转属性
    public AbstractTurret(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        // Default state faces south and is not inverted; placement replaces both values.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.SOUTH) // 默认朝南（z+）
                .m_61124_(INVERTED, false));     // 默认不反转
    }


    @Override
    public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pIsMoving) {
        // Items drop only when the block itself changes; a new facing or inverted value on the
        // same block keeps the inventory.
        if (pState.m_60734_() != pNewState.m_60734_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof AbstractItemTurretBE) {
                ((AbstractItemTurretBE) blockEntity).drops();
            }
        }
        super.m_6810_(pState, pLevel, pPos, pNewState, pIsMoving);
    }

    @Override
    public void m_6861_(BlockState pState, Level pLevel, BlockPos pPos, Block pBlock, BlockPos pFromPos, boolean pIsMoving) {
        // The parent is not called, so RedStoneBlockUtil handles the whole neighbour response.
        RedStoneBlockUtil.onNeighborChanged(pLevel, pPos);
    }

    public boolean canConnectRedstone(BlockState state, BlockGetter world, BlockPos pos, @Nullable Direction direction) {
        // Redstone may connect from every side, including a null direction.
        return true;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // The client gets no ticker, so tick runs only on the server; every block entity of a
        // subclass must extend AbstractTurretBE for this cast to hold.
        return pLevel.f_46443_ ? null : (lvl, pos, st, be)
                -> ((AbstractTurretBE)be).tick(lvl, pos, st);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // Both properties must be registered here so the constructor and placement can set them.
        pBuilder.m_61104_(new Property[]{FACING, INVERTED});
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // A full cube whatever the facing or inversion.
        return Shapes.m_83144_();
                //方块整体aabb
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // 获取玩家朝向（基于玩家y角）
        Direction facing = context.m_8125_();
        // Stays false when there is no player, and facing then comes from the context alone.
        boolean inverted = false;

        // 获取玩家俯仰角（仅当玩家存在时）
        if (context.m_43723_() != null) {
            float pitch = context.m_43723_().m_146909_();
            // A negative pitch means the player looks upward: pitch -30 gives true, while pitch 0
            // or 45 gives false.
            inverted = pitch < 0; // 俯仰角<0时设为true
        }

        // 玩家蹲下时反向朝向
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            // Sneaking places the turret facing the other way, for example north becomes south.
            facing = facing.m_122424_();
        }

        return this.m_49966_()
                .m_61124_(FACING, facing)
                .m_61124_(INVERTED, inverted);
    }

    public BlockState m_6843_(BlockState pState, Rotation pRot) {
        // Only facing turns; clockwise 90 maps south to west, and inverted is unchanged.
        return pState.m_61124_(FACING, pRot.m_55954_(pState.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState pState, Mirror pMirror) {
        // The mirror is turned into a rotation based on the current facing, so again only facing
        // changes.
        return pState.m_60717_(pMirror.m_54846_(pState.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return null;
    }




}

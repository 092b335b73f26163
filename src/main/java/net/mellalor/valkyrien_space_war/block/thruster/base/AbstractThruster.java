/*
 * A directional thruster block with a block entity. Using it opens its menu on the server, unless
 * the player holds a VsswTools item. Neighbour changes go to RedStoneBlockUtil, and the block
 * entity ticks only on the server. Placement sets all three state properties from the placement
 * context, while rotation and mirroring update only the two facing properties.
 */
package net.mellalor.valkyrien_space_war.block.thruster.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.block.base.RedStoneBlockUtil;
import net.mellalor.valkyrien_space_war.item.tool.VsswTools;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractThruster extends BaseEntityBlock {
    /**
     * FACING covers all six directions, whereas HORIZONTAL_FACING is limited to the four
     * horizontal ones.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.m_61546_("horizontal_facing",Direction.Plane.HORIZONTAL);
    /**
     * CLICK_FACE keeps the face that was clicked at placement; rotate and mirror never change it.
     */
    public static final DirectionProperty CLICK_FACE = DirectionProperty.m_61549_("click_face",Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN);

    protected AbstractThruster(BlockBehaviour.Properties pProperties) {
        super(pProperties);

        // Default state is facing up, horizontal facing south and click face north; placement
        // overwrites all three.
        this.m_49959_((f_49792_.m_61090_()).m_61124_(FACING, Direction.UP).m_61124_(HORIZONTAL_FACING, Direction.SOUTH).m_61124_(CLICK_FACE, Direction.NORTH));
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // Holding a VsswTools item returns PASS, so no menu opens and the click is left to other
        // handling.
        if(pPlayer.m_21120_(pHand).m_41720_() instanceof VsswTools)return InteractionResult.PASS;
        // The menu is opened only on the server, where the player is cast to ServerPlayer for
        // NetworkHooks to send the screen to that client.
        if (!pLevel.m_5776_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof AbstractThrusterBE) {
                NetworkHooks.openScreen(((ServerPlayer)pPlayer), (AbstractThrusterBE)blockEntity, pPos);
            } else {
                // Reached when the block entity at this position is missing or not an
                // AbstractThrusterBE.
                throw new IllegalStateException("Our Container provider is missing!");
            }
        }

        // Reports success on the client and consume on the server, so both sides agree the click
        // was handled.
        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean isMoving) {
        // Only level and position are passed on; the changed block, its position and isMoving are
        // ignored.
        RedStoneBlockUtil.onNeighborChanged(level, pos);
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction direction) {
        // Accepts redstone connections from every side, including a null direction.
        return true;
    }

    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // The client gets no ticker. On the server each tick casts the block entity to
        // AbstractThrusterBE, so any other type fails with a ClassCastException.
        return pLevel.f_46443_ ? null : (lvl, pos, st, be) -> ((AbstractThrusterBE)be).tick(lvl, pos, st);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(new Property[]{FACING}).m_61104_(new Property[]{HORIZONTAL_FACING}).m_61104_(new Property[]{CLICK_FACE});
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Both facings are the opposite of where the placer looks: looking down gives FACING up,
        // and facing north horizontally gives HORIZONTAL_FACING south.
        Direction facing = context.m_7820_().m_122424_();
        Direction horizontalDirection = context.m_8125_().m_122424_();
        Direction clickedFace = context.m_43719_();

        // Sneaking flips both facings back to the look direction; CLICK_FACE is never flipped, and
        // without a player nothing is flipped.
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            facing = facing.m_122424_();
            horizontalDirection = horizontalDirection.m_122424_();
        }

        return this.m_49966_()
                .m_61124_(FACING, facing)
                .m_61124_(HORIZONTAL_FACING, horizontalDirection)
                .m_61124_(CLICK_FACE, clickedFace);
    }

    @Override
    public BlockState m_6843_(BlockState pState, Rotation pRotation) {
        // Vertical FACING values stay unchanged under rotation; horizontal ones turn with the
        // structure.
        return pState.m_61124_(FACING, pRotation.m_55954_(pState.m_61143_(FACING))).m_61124_(HORIZONTAL_FACING, pRotation.m_55954_(pState.m_61143_(HORIZONTAL_FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState pState, Mirror pMirror) {
        // FACING and HORIZONTAL_FACING are each mirrored on their own; CLICK_FACE is left as it is.
        return pState.m_61124_(FACING, pMirror.m_54848_(pState.m_61143_(FACING))).m_61124_(HORIZONTAL_FACING, pMirror.m_54848_(pState.m_61143_(HORIZONTAL_FACING)));
    }

}

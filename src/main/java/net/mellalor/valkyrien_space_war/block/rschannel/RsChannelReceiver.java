/*
 * Defines a thin directional redstone block that emits the power level stored in its own block
 * state and opens a channel-setting menu for its block entity. Placement, rotation and mirroring
 * choose one of six FACING values, each mapped to a fixed plate-shaped outline. POWER and POWERED
 * are written by the block entity, and the emitted signal is read straight from POWER. Neighbour
 * changes go to RedStoneBlockUtil, and using the block sends the current channel to the
 * ServerPlayer before the menu opens.
 */
package net.mellalor.valkyrien_space_war.block.rschannel;

import java.util.HashMap;
import java.util.Map;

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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.block.base.RedStoneBlockUtil;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.rs_channel.SyncRsReceiverChannelToClientPacket;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("DuplicatedCode")
public class RsChannelReceiver extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
    public static final IntegerProperty POWER = BlockStateProperties.f_61426_;

    // 分离的尺寸定义
    private static final int WIDTH_START = 4;
    /**
     * The outline is measured in sixteenths of a block: an 8-wide (4 to 12), 10-high (3 to 13)
     * plate that is 2 deep (0 to 2).
     */
    private static final int WIDTH_END = 12;
    private static final int HEIGHT_START = 3;
    private static final int HEIGHT_END = 13;
    private static final int LEN_START = 0;
    private static final int LEN_END = 2;

    // 使用分离的尺寸常量创建碰撞箱
    private static final Map<Direction, VoxelShape> SHAPES = new HashMap<>();

    static {
        // Each entry puts the 2-deep plate against the face named by its key. For UP the plate
        // spans y 14 to 16, for DOWN y 0 to 2, and the width and height ranges move to the other
        // axes so the plate lies flat on that face.
        SHAPES.put(Direction.UP, Block.m_49796_(WIDTH_START, 16 - LEN_END, HEIGHT_START, WIDTH_END, 16, HEIGHT_END));
        SHAPES.put(Direction.DOWN, Block.m_49796_(WIDTH_START, 0, HEIGHT_START, WIDTH_END, LEN_END, HEIGHT_END));
        SHAPES.put(Direction.NORTH, Block.m_49796_(WIDTH_START, HEIGHT_START, 0, WIDTH_END, HEIGHT_END, LEN_END));
        SHAPES.put(Direction.SOUTH, Block.m_49796_(WIDTH_START, HEIGHT_START, 16 - LEN_END, WIDTH_END, HEIGHT_END, 16));
        SHAPES.put(Direction.WEST, Block.m_49796_(0, HEIGHT_START, WIDTH_START, LEN_END, HEIGHT_END, WIDTH_END));
        SHAPES.put(Direction.EAST, Block.m_49796_(16 - LEN_END, HEIGHT_START, WIDTH_START, 16, HEIGHT_END, WIDTH_END));
    }

    public RsChannelReceiver(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        // A new block starts facing UP, unpowered and at POWER 0, all three values being in the
        // property set registered below.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.UP)
                .m_61124_(POWERED, false)
                .m_61124_(POWER, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, POWERED, POWER);
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        VoxelShape shape = SHAPES.get(pState.m_61143_(FACING));
        // Every Direction has an entry in SHAPES, so the Shapes.m_83144_ fallback is reached only
        // if FACING held a value missing from the map.
        return shape != null ? shape : Shapes.m_83144_();
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_7820_();
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            // When the placing player's m_6144_ returns true, the direction from m_7820_ is
            // reversed with m_122424_. A null player keeps the context direction.
            facing = facing.m_122424_();
        }
        return this.m_49966_().m_61124_(FACING, facing);
    }

    @Override
    public BlockState m_6843_(BlockState pState, Rotation pRotation) {
        return pState.m_61124_(FACING, pRotation.m_55954_(pState.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState pState, Mirror pMirror) {
        // Mirroring turns the state by the rotation the mirror gives for the current FACING.
        return pState.m_60717_(pMirror.m_54846_(pState.m_61143_(FACING)));
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Every side emits the same strength, the stored POWER of 0 to 15, whatever direction is
        // asked about.
        return state.m_61143_(POWER);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return state.m_61143_(POWER) > 0;
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        if (!pLevel.m_5776_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof RsChannelReceiverBe be) {
                // 先发送同步数据包，再打开GUI
                ModNetworkHandler.sendToPlayer((ServerPlayer) pPlayer,
                        new SyncRsReceiverChannelToClientPacket(be.m_58899_(), be.getRsChannel()));
                NetworkHooks.openScreen(((ServerPlayer) pPlayer), be, pPos);

            } else {
                // Reaching here means the block entity at this position is not an
                // RsChannelReceiverBe, which is treated as an error instead of opening nothing.
                throw new IllegalStateException("Our Container provider is missing!");
            }
        }
        // m_19078_ gets the m_5776_ result on both sides. Only the branch where m_5776_ is false
        // sends the packet and opens the menu.
        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    @Override
    public void m_6861_(BlockState pState, Level level, BlockPos pos, Block pNeighborBlock, BlockPos pNeighborPos, boolean pMovedByPiston) {
        // The block's own state is not read here; neighbour handling is left entirely to
        // RedStoneBlockUtil.
        RedStoneBlockUtil.onNeighborChanged(level, pos);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new RsChannelReceiverBe(pPos, pState);
    }
}

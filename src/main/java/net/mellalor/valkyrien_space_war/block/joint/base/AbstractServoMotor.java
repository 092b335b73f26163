/*
 * Shared block behaviour for servo motor joints. Placement stores three directions in the block
 * state, and the paired AbstractServoMotorBE reads them once in its constructor to orient itself.
 * On the server, a right-click either runs the entity's touch action (when sneaking) or sends the
 * player the command sequence and separate-control data and then opens the menu. Neighbor changes
 * go to a redstone helper, and a server-only ticker drives the entity. The shape is a full block
 * with one sixteenth cut from the side that FACING points to.
 */
package net.mellalor.valkyrien_space_war.block.joint.base;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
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
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.block.base.RedStoneBlockUtil;
import net.mellalor.valkyrien_space_war.item.tool.Riveter;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeparatePacket;
import net.mellalor.valkyrien_space_war.network.joint.UpdateSeqCommandsPacket;

import org.jetbrains.annotations.Nullable;

public abstract class AbstractServoMotor extends BaseEntityBlock {
    /**
     * Main axis of the motor, set from the placing player's view and flipped when sneaking.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    /**
     * Restricted to the four horizontal directions, so it can fix a yaw even when FACING is UP or
     * DOWN.
     */
    public static final DirectionProperty HORIZONTAL_FACING = DirectionProperty.m_61546_("horizontal_facing", Direction.Plane.HORIZONTAL);
    /**
     * Face of the block that was clicked during placement. Rotation and mirroring leave it
     * unchanged.
     */
    public static final DirectionProperty CLICK_FACE = DirectionProperty.m_61549_("click_face",
            Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.UP, Direction.DOWN);

    /**
     * Filled once in the static block below and only read afterwards, so sharing one HashMap
     * across instances needs no locking.
     */
    private static final Map<Direction, VoxelShape> SHAPES = new HashMap<>();

    static {
        // Coordinates are in sixteenths of a block. UP lowers the top to 15, and each other entry
        // trims one pixel from its own side; for example, NORTH starts z at 1 and EAST ends x at
        // 15.
        SHAPES.put(Direction.UP, Block.m_49796_(0, 0, 0, 16, 15, 16));
        SHAPES.put(Direction.DOWN,Block.m_49796_(0, 1, 0, 16, 16, 16));
        SHAPES.put(Direction.NORTH,Block.m_49796_(0, 0, 1, 16, 16, 16));
        SHAPES.put(Direction.SOUTH,Block.m_49796_(0, 0, 0, 16, 16, 15));
        SHAPES.put(Direction.WEST, Block.m_49796_(1, 0, 0, 16, 16, 16));
        SHAPES.put(Direction.EAST, Block.m_49796_(0, 0, 0, 15, 16, 16));
    }

    public AbstractServoMotor(BlockBehaviour.Properties properties) {
        super(properties);
        // These defaults are only valid because all three properties are registered in the
        // state-definition builder below; setting an unregistered property on a state fails.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.UP)
                .m_61124_(HORIZONTAL_FACING, Direction.SOUTH)
                .m_61124_(CLICK_FACE, Direction.NORTH)
        );
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Returning PASS leaves a Riveter click to the item, so the menu never opens while one is
        // held.
        if (player.m_21120_(hand).m_41720_() instanceof Riveter) return InteractionResult.PASS;

        // The branch uses ServerLevel and ServerPlayer casts, so it must stay limited to the
        // non-client side.
        if (!level.m_5776_()) {
            BlockEntity blockentity = level.m_7702_(pos);
            if (blockentity instanceof AbstractServoMotorBE be) {
                if (player.m_6144_()) {
                    be.touch(state, (ServerLevel) level, pos);
                } else {
                    // Both packets are sent before the screen opens, so the client already has the
                    // sequence and separate-control data when the menu appears.
                    ModNetworkHandler.sendToPlayer((ServerPlayer) player, new UpdateSeqCommandsPacket(be.m_58899_(), be.getCommandSequence()));
                    ModNetworkHandler.sendToPlayer((ServerPlayer) player, new UpdateSeparatePacket(be.m_58899_(), be.getSeparateControl()));
                    NetworkHooks.openScreen((ServerPlayer) player, be, pos);
                }
            } else {
                // Any other block entity at this position is treated as a broken state, not
                // silently ignored.
                throw new IllegalStateException("Our Container provider is missing!");
            }
        }
        // Each side returns its own result from the same call, keyed on whether the level is
        // client-side.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    public void m_6861_(BlockState blockState, Level level, BlockPos blockPos, Block block, BlockPos blockPos2, boolean b) {
        RedStoneBlockUtil.onNeighborChanged(level, blockPos);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        VoxelShape shape = SHAPES.get(state.m_61143_(FACING));
        // Every Direction has an entry, so this fallback only guards against a null lookup.
        return shape == null ? Shapes.m_83144_() : shape;
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        // The block model is never drawn through the normal block path.
        return RenderShape.INVISIBLE;
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The ticker exists only on the server and casts unconditionally, so it assumes the entity
        // type given here is an AbstractServoMotorBE.
        return level.f_46443_ ? null : (blockLevel, blockPos, blockState, blockEntity) -> ((AbstractServoMotorBE) blockEntity).tick(blockLevel, blockPos, blockState);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be listed here, or the default-state and placement calls that
        // set them would fail.
        builder.m_61104_(FACING).m_61104_(HORIZONTAL_FACING).m_61104_(CLICK_FACE);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_7820_().m_122424_();
        Direction horizontalFace = context.m_8125_().m_122424_();
        Direction clickFace = context.m_43719_();

        // Sneaking reverses FACING and HORIZONTAL_FACING but keeps the clicked face.
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            face = face.m_122424_();
            horizontalFace = horizontalFace.m_122424_();
        }
        return m_49966_().m_61124_(FACING, face)
                .m_61124_(HORIZONTAL_FACING, horizontalFace)
                .m_61124_(CLICK_FACE, clickFace);
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Only FACING and HORIZONTAL_FACING follow rotation. CLICK_FACE is kept as stored.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)))
                .m_61124_(HORIZONTAL_FACING, rot.m_55954_(state.m_61143_(HORIZONTAL_FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_61124_(FACING, mirror.m_54848_(state.m_61143_(FACING)))
                .m_61124_(HORIZONTAL_FACING, mirror.m_54848_(state.m_61143_(HORIZONTAL_FACING)));
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction side) {
        // Lets redstone connect from any side, including a null side.
        return true;
    }
}

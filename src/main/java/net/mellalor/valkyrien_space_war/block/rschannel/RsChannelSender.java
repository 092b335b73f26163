/*
 * A small plate-shaped block that acts like a button: a plain click raises POWERED for
 * pressDuration ticks and has its RsChannelSenderBe send a strength-15 signal on its stored
 * channel, while a shift click opens the channel editor. A press writes the state, notifies
 * neighbours and fires the block entity, then schedules a tick that clears POWERED again.
 * Neighbour updates recompute POWERED from incoming redstone. The facing chosen at placement
 * selects one of six cached thin hitboxes.
 */
package net.mellalor.valkyrien_space_war.block.rschannel;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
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

import org.jetbrains.annotations.Nullable;

public class RsChannelSender extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;
    private static final IntegerProperty POWER = BlockStateProperties.f_61426_;
    // 宽度的XZ长度(X表示上下左右，Z表示前后)
    private static final int WIDTH_START = 5;
    private static final int WIDTH_END = 11;
    private static final int HEIGHT_START = 6;
    private static final int HEIGHT_END = 10;
    // 长度的YZ长度(Y表示上下，Z表示前后)
    private static final int LEN_START = 0;
    private static final int LEN_END = 2;
    /**
     * Number of ticks handed to the scheduled tick in press, so POWERED stays true this long
     * before m_213897_ clears it.
     */
    public static final int pressDuration = 20;
    // 预缓存方向形状
    private static final Map<Direction, VoxelShape> SHAPES = new HashMap<>();
    static {
        // Each entry puts the 2-thick plate against the face named by the direction, in sixteenths
        // of a block: UP occupies y 14 to 16 (16 - LEN_END up to 16) and DOWN y 0 to 2. NORTH and
        // SOUTH do the same on z, WEST and EAST on x. The other two axes always span 5 to 11 and 6
        // to 10.
        SHAPES.put(Direction.UP, Block.m_49796_(WIDTH_START, 16 - LEN_END, HEIGHT_START, WIDTH_END, 16, HEIGHT_END));
        SHAPES.put(Direction.DOWN, Block.m_49796_(WIDTH_START, LEN_START, HEIGHT_START, WIDTH_END, LEN_END, HEIGHT_END));
        SHAPES.put(Direction.NORTH, Block.m_49796_(WIDTH_START, HEIGHT_START, LEN_START, WIDTH_END, HEIGHT_END, LEN_END));
        SHAPES.put(Direction.SOUTH, Block.m_49796_(WIDTH_START, HEIGHT_START, 16 - LEN_END, WIDTH_END, HEIGHT_END, 16));
        SHAPES.put(Direction.WEST, Block.m_49796_(LEN_START, HEIGHT_START, WIDTH_START, LEN_END, HEIGHT_END, WIDTH_END));
        SHAPES.put(Direction.EAST, Block.m_49796_(16 - LEN_END, HEIGHT_START, WIDTH_START, 16, HEIGHT_END, WIDTH_END));
    }
    public RsChannelSender(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state faces UP, is unpowered and has POWER 0.
        this.m_49959_(((this.f_49792_.m_61090_()).m_61124_(FACING, Direction.UP)).m_61124_(POWERED, false).m_61124_(POWER, 0));
    }

    /**
     * Acts only on the server. With shift held it opens the editor. Otherwise it presses, unless
     * POWERED is already true, so a block that is mid-press or held powered by a neighbour ignores
     * clicks until POWERED clears.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                 BlockHitResult hitResult) {
        if (!level.m_5776_()) {
            // shift+交互 打开工具UI
            if (player.m_6144_()) {
                // The block entity created by m_142194_ must be at this position; anything else
                // throws rather than opening a screen without data.
                BlockEntity be = level.m_7702_(pos);
                if (!(be instanceof RsChannelSenderBe channelBe))
                    throw new IllegalStateException("Our Container provider is missing!");
                // The channel names are pushed to the player first, so the client block entity
                // holds current data for the screen's edit boxes.
                channelBe.syncRsChannelNames((ServerPlayer) player);
                NetworkHooks.openScreen((ServerPlayer) player, channelBe, pos);
            }
            // 只有没被激活时才给信号
            else {
                if (state.m_61143_(POWERED)) {
                    return InteractionResult.CONSUME;
                } else {
                    press(state, level, pos);
                    return InteractionResult.CONSUME;
                }
            }
        }
        // Reached on the client, and on the server after the shift branch; the result depends only
        // on which side is running.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    /**
     * Order matters: the state is written before neighbours are notified so they see POWERED, the
     * block entity then sends at strength 15, and the tick scheduled pressDuration (20) ticks
     * ahead undoes the press. The level must be a ServerLevel, which holds because m_6227_ calls
     * this only on the server.
     */
    protected void press(BlockState state, Level level, BlockPos pos) {
        level.m_7731_(pos, state.m_61124_(POWERED, true), 3);
        this.updateNeighbours(state, level, pos);
        this.onActivated((ServerLevel) level, pos, 15);
        level.m_186460_(pos, this, pressDuration);
        level.m_247517_(null, pos, SoundEvents.f_12444_, SoundSource.BLOCKS);
    }

    /**
     * Runs when the tick scheduled by press fires. The POWERED check makes a tick that arrives
     * after POWERED was already cleared, for example by m_6861_, do nothing. It writes the
     * unpowered state, notifies neighbours, lets RedStoneBlockUtil react, then plays a sound.
     */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(POWERED)) {
            level.m_7731_(pos, state.m_61124_(POWERED, false), 3);
            this.updateNeighbours(state, level, pos);
            RedStoneBlockUtil.onNeighborChanged(level, pos);
            level.m_247517_(null, pos, SoundEvents.f_12443_, SoundSource.BLOCKS);
        }
    }

    /**
     * Does nothing if the position holds no RsChannelSenderBe; maxSignal is passed through
     * unchanged.
     */
    private void onActivated(ServerLevel level, BlockPos pos, int maxSignal) {
        // 激活channel发射器,让它们发射其它空间红石signal
        if(level.m_7702_(pos) instanceof RsChannelSenderBe be)
            be.onActivationChanged(maxSignal);
    }

    /**
     * This block is given as the source of the neighbour update at pos.
     */
    protected void updateNeighbours(BlockState state, Level level, BlockPos pos) {
        // 通知邻居更新状态
        level.m_46672_(pos, this);
    }

    //渲染方式, INVISIBLE为不渲染, ENTITYBLOCK_ANIMATED为被tesr渲染, MODEL是静态模型, 需要配合blockstate的json
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    //将成员变量注册到blockstate系统
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, POWERED, POWER);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // All six directions are cached in SHAPES, so the full-cube fallback only applies if
        // FACING holds a value missing from the map.
        VoxelShape shape = SHAPES.get(state.m_61143_(FACING));
        return shape == null ? Shapes.m_83144_() : shape;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter blockAccess, BlockPos pos, Direction side) {
        // Emits the stored POWER value on every side, not POWERED, so with the default POWER of 0
        // the output is 0.
        return state.m_61143_(POWER);
    }

    @Override
    public boolean m_7899_(BlockState state) {
        // Counts as a signal source only while POWER is above 0.
        return state.m_61143_(POWER) > 0;
    }

    /**
     * RedStoneBlockUtil is notified on every neighbour change, whether or not the state changes.
     * POWERED then follows the input: a neighbour supplying strength 15 with POWER 0 gives i = 15,
     * so POWERED becomes true. Once the input drops to 0 with POWER still 0, it turns false.
     */
    @Override
    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos,
                                boolean isMoving) {
        RedStoneBlockUtil.onNeighborChanged(level, pos);
        // 获取周围接入的红石信号强度
        int i = level.m_277086_(pos);
        BlockState blockstate = level.m_8055_(pos);
        // Guards against the position holding a block whose state lacks POWER.
        if (blockstate.m_61138_(POWER)) {
            Integer integer = blockstate.m_61143_(POWER);
            if (i <= 0 && integer <= 0) {
                blockstate = blockstate.m_61124_(POWERED, false);
            } else {
                blockstate = blockstate.m_61124_(POWERED, true);
            }
            // Written and neighbours notified only when POWERED actually changes.
            if (blockstate != level.m_8055_(pos)) {
                level.m_7731_(pos, blockstate, 3);
                level.m_46672_(pos, blockstate.m_60734_());
            }
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RsChannelSenderBe(pos, state);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Faces the direction taken from the placement context, flipped to the opposite when the
        // placing player holds shift. When no player is present the direction stays unflipped.
        Direction direction = context.m_7820_();
        if (context.m_43723_() != null && context.m_43723_().m_6144_())
            direction = direction.m_122424_();
        return this.m_49966_().m_61124_(RsChannelSender.FACING, direction);
    }

    @Override
    public BlockState m_6843_(BlockState pState, Rotation pRotation) {
        // Rotation and mirroring only remap FACING, so the hitbox lookup in m_5940_ follows the
        // new facing.
        return pState.m_61124_(FACING, pRotation.m_55954_(pState.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState pState, Mirror pMirror) {
        return pState.m_60717_(pMirror.m_54846_(pState.m_61143_(FACING)));
    }

    /**
     * Reports a redstone connection for every side, including a null direction.
     */
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, @Nullable Direction direction) {
        return true;
    }
}

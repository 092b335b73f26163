/*
 * Shared block behaviour for every monitor size. It stores a horizontal FACING in the block state,
 * defaulting to SOUTH. It chooses that facing on placement and keeps it correct under rotation and
 * mirroring. Right clicks are turned into screen coordinates through the block entity's monitor
 * component and sent to the server as a VsswMonitorClickPacket. Each subclass supplies its own
 * block entity, because this base returns null.
 */
package net.mellalor.valkyrien_space_war.block.monitors.base;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.mellalor.valkyrien_space_war.function.util.VsswMonitorUtil;
import net.mellalor.valkyrien_space_war.item.tool.VsswTools;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.monitor.VsswMonitorClickPacket;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector2f;

public abstract class BaseMonitor extends BaseEntityBlock {
    public static final VoxelShape COLLISION_SHAPE = Block.m_49796_(7, 0, 7, 9, 1, 9);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public BaseMonitor(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        // FACING must be added in the state-definition method below before this default state can
        // set it.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.SOUTH));
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // A held VsswTools item gets PASS, so the tool handles the click and the screen does not.
        if (pPlayer.m_21120_(pHand).m_41720_() instanceof VsswTools) return InteractionResult.PASS;
        // The packet is sent to the server, so only the m_5776_ side computes and sends the click;
        // the other side goes straight to the return.
        if (pLevel.m_5776_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof BaseMonitorBE be) {
                // getClickPos projects the hit location onto the monitor surface described by the
                // component, giving u across and v down the screen.
                Vector2f clickPos = VsswMonitorUtil.getClickPos(be.getMonitorComponent(), pPos, pHit.m_82450_());
                float u = clickPos.x();
                float v = clickPos.y();
                // The bounds are strict, so a hit exactly on an edge, for example u 0.5 with v
                // 1.0, or any hit on the border outside the screen, sends nothing.
                if (u > 0 && u < 1 && v > 0 && v < 1) {
                    ModNetworkHandler.sendToServer(new VsswMonitorClickPacket(pPos, u, v, false));
                    // This runs only after a click was sent, calling m_7249_(false) on Minecraft's
                    // f_92095_ option.
                    Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(false);
                }
            }
        }
        // This is reached on both sides and whether or not a packet went out; the result comes
        // from InteractionResult.m_19078_ with the level's f_46443_ flag.
        return InteractionResult.m_19078_(pLevel.f_46443_);
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(FACING);
    }

    @Override
    public VoxelShape m_5939_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return Shapes.m_83144_();
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter world, BlockPos pos, CollisionContext context) {
        return Shapes.m_83144_();
    }

    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // A player with m_6144_ set places the screen along context.m_8125_(); otherwise it gets
        // the opposite direction through m_122424_. The opposite direction is also used when there
        // is no player.
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) return m_49966_().m_61124_(FACING, context.m_8125_());
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    public BlockState m_6843_(BlockState pState, Rotation pRotation) {
        // Rotation maps only FACING, which is the only property this block registers.
        return pState.m_61124_(FACING, pRotation.m_55954_(pState.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState pState, Mirror pMirror) {
        return pState.m_60717_(pMirror.m_54846_(pState.m_61143_(FACING)));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        // Subclasses override this, so a monitor block that does not would have no block entity.
        return null;
    }
}

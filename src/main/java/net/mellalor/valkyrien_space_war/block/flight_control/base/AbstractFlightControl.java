/*
 * Shared block behaviour for flight control computers: a FACING property, placement, rotation and
 * mirroring rules, a ticker, drops on removal, and monitor click handling. When the block entity
 * provides a monitor, a click is mapped onto surface coordinates and sent to the server as a
 * VsswMonitorClickPacket. The packet's last flag marks clicks outside the surface, and the basic
 * computer's entity registers an outer-click handler that opens its menu. The ticker casts the
 * block entity to AbstractFlightControlBE and calls its tick, so every subclass's block entity has
 * to extend that class.
 */
package net.mellalor.valkyrien_space_war.block.flight_control.base;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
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
import net.mellalor.valkyrien_space_war.block.monitors.base.IVsswMonitorProvider;
import net.mellalor.valkyrien_space_war.function.util.VsswMonitorUtil;
import net.mellalor.valkyrien_space_war.item.tool.VsswTools;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.network.monitor.VsswMonitorClickPacket;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector2f;

public abstract class AbstractFlightControl extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    protected AbstractFlightControl(BlockBehaviour.Properties pProperties) {
        super(pProperties);
        // The default state faces south until placement picks a direction.
        this.m_49959_((this.f_49792_.m_61090_()).m_61124_(FACING, Direction.SOUTH));
    }

    @Override
    public InteractionResult m_6227_(BlockState pState, Level pLevel, BlockPos pPos, Player pPlayer, InteractionHand pHand, BlockHitResult pHit) {
        // Holding any VsswTools item lets the interaction pass on instead of being treated as a
        // monitor click.
        if (pPlayer.m_21120_(pHand).m_41720_() instanceof VsswTools){
            return InteractionResult.PASS;
        }

        // Only when the level's m_5776_ check holds is the hit converted and sent as a packet.
        if (pLevel.m_5776_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof IVsswMonitorProvider be) {
                Vector2f clickPos = VsswMonitorUtil.getClickPos(be.getMonitorComponent(), pPos, pHit.m_82450_());
                float x = clickPos.x();
                float y = clickPos.y();

                // Coordinates strictly inside (0, 1) lie on the monitor surface
                boolean isInner = false;
                // Edges count as outside. A hit mapped to (0.5, 0.3) is inner, while (0, 0.5) or
                // (1.2, 0.5) is outer.
                if (x > 0 && x < 1 && y > 0 && y < 1) {
                    isInner = true;
                    Minecraft.m_91087_().f_91066_.f_92095_.m_7249_(false);
                }

                // The last argument is true for outer clicks, so the receiving side can tell
                // surface clicks from clicks elsewhere on the block.
                ModNetworkHandler.sendToServer(new VsswMonitorClickPacket(pPos, x, y, !isInner));
            }
        }
        return InteractionResult.m_19078_(pLevel.m_5776_());
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.MODEL;
    }

    @Override
    public @Nullable <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level pLevel, BlockState pState, BlockEntityType<T> pBlockEntityType) {
        // No ticker is returned when the level's f_46443_ is true. Otherwise each tick casts the
        // entity to AbstractFlightControlBE without a check.
        return pLevel.f_46443_ ? null : (lvl, pos, st, be) -> ((AbstractFlightControlBE) be).tick(lvl, pos, st);
    }

    @Override
    public void m_6810_(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pMovedByPiston) {
        // drops() runs only when the m_60734_ values of the old and new state differ. super is
        // called afterwards in every case.
        if (pState.m_60734_() != pNewState.m_60734_()) {
            BlockEntity blockEntity = pLevel.m_7702_(pPos);
            if (blockEntity instanceof AbstractFlightControlBE be) {
                be.drops();
            }
        }
        super.m_6810_(pState, pLevel, pPos, pNewState, pMovedByPiston);
    }


    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(FACING);
    }

    @Override
    public @Nullable BlockState m_5573_(BlockPlaceContext context) {
        // Placement takes the opposite of the context's m_8125_ direction, and reverses it again
        // when the placing player's m_6144_ holds. With no player, the first choice stays.
        Direction facing = context.m_8125_().m_122424_();
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {facing = facing.m_122424_();}
        return this.m_49966_().m_61124_(AbstractFlightControl.FACING, facing);
    }

    @Override
    public BlockState m_6843_(BlockState pState, Rotation pRotation) {
        // Rotation maps only the facing and leaves other state values alone.
        return pState.m_61124_(FACING, pRotation.m_55954_(pState.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState pState, Mirror pMirror) {
        // Mirroring goes through m_60717_ with the value the mirror derives from the current
        // facing.
        return pState.m_60717_(pMirror.m_54846_(pState.m_61143_(FACING)));
    }
}

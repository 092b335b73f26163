/*
 * Base seat block that keeps a horizontal FACING state and leaves its look to a block entity
 * renderer. It also softens entity landings. On server-side use, sneaking syncs channel names and
 * opens the seat's screen with the block entity as menu provider. A plain use spawns a
 * ShipControlSeatEntity at the block's bottom centre, turns it to the block entity's faceAngle,
 * makes the player ride it and records the player as the block entity's owner.
 */
package net.mellalor.valkyrien_space_war.block.seat.base;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.item.tool.VsswTools;

import org.jetbrains.annotations.Nullable;

public class BaseShipControlSeatBlock extends BaseEntityBlock {

    /**
     * The outline is two blocks tall (32 pixels high) for seats that do not supply their own
     * shape.
     */
    public static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 32, 16);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public BaseShipControlSeatBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // SOUTH is the default facing until placement picks one.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.SOUTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(FACING);
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // A placement context may have no player, so the player is checked for null before its
        // sneak state is read.
        if (context.m_43723_() != null && context.m_43723_().m_6144_()) {
            // Sneaking turns the seat toward the player: looking north while sneaking gives FACING
            // south.
            return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
        }
        // Otherwise FACING matches the player's horizontal look direction, so looking north gives
        // north.
        return this.m_49966_().m_61124_(FACING, context.m_8125_());
    }

    @Override
    public BlockState m_6843_(BlockState pState, Rotation pRotation) {
        // FACING is rotated with the block, so a rotated structure turns the seat along with the
        // rest of the build.
        return pState.m_61124_(FACING, pRotation.m_55954_(pState.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState pState, Mirror pMirror) {
        // Mirroring is applied as the rotation that the mirror implies for FACING.
        return pState.m_60717_(pMirror.m_54846_(pState.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        // Rendered as an animated entity block: the normal block model is skipped and drawing is
        // left to the block entity renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public void m_5548_(BlockGetter pLevel, Entity pEntity) {
        // Vertical speed is reversed and cut to a quarter, so an entity landing at -0.8 bounces up
        // at 0.2. Horizontal speed is kept.
        pEntity.m_20256_(pEntity.m_20184_().m_82542_(1.0,-0.25,1.0));
    }

    @Override
    public void m_142072_(Level pLevel, BlockState pState, BlockPos pPos, Entity pEntity, float pFallDistance) {
        // Fall damage is scaled to 0.2 of normal; for example, a fall that would deal 10 deals 2.
        pEntity.m_142535_(pFallDistance, 0.2f, pEntity.m_269291_().m_268989_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // All seat logic runs on the server. The client simply returns SUCCESS.
        if (!level.m_5776_()) {
            // Items of this mod's tool class pass, so the click goes to the item's own use instead
            // of seating the player or opening the menu.
            if (player.m_21120_(hand).m_41720_() instanceof VsswTools) {
                return InteractionResult.PASS;
            }

            if (level.m_7702_(pos) instanceof BaseShipControlSeatBE be) {
                    // Channel names are sent before the screen opens so the menu starts with
                    // current data. The block entity serves as menu provider, and pos is written
                    // into the open packet.
                    if (player.m_6144_()){
                        be.syncRsChannelNames((ServerPlayer)player);
                        NetworkHooks.openScreen(((ServerPlayer) player), be, pos);
                        return InteractionResult.SUCCESS;
                    }

                // Searches the block's own 1×1×1 box for a seat entity. If one already exists, the
                // seat is taken and the click does nothing beyond returning SUCCESS.
                List<ShipControlSeatEntity> seats = level.m_45976_(ShipControlSeatEntity.class, new AABB(pos));
                if (seats.isEmpty()) {
                    ShipControlSeatEntity seat = new ShipControlSeatEntity(
                            ModEntities.SHIP_CONTROL_SEAT_ENTITY.get(), level);
                    // The seat is added and then turned and moved to the block's bottom centre.
                    // That keeps its block position on this block, which is where its tick and
                    // getBlockEntity look.
                    level.m_7967_(seat);
                    seat.m_146922_(be.faceAngle);
                    seat.m_6034_(
                            pos.m_123341_() + 0.5,
                            pos.m_123342_(),
                            pos.m_123343_() + 0.5
                    );

                    startRiding(((ServerPlayer) player), seat, pos, level);
                    return InteractionResult.SUCCESS;
                }
            }
        }
        return InteractionResult.SUCCESS;
    }

    private void startRiding(ServerPlayer player, ShipControlSeatEntity seat, BlockPos pos, Level level) {
        // Any current rider is ejected first, so the player becomes the seat's only passenger.
        seat.m_20153_();
        player.m_20329_(seat);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof BaseShipControlSeatBE be) {
            // The owner is set only after riding starts, and only when the block entity at pos is
            // a seat block entity.
            be.setOwner(player);
        }
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return null;
    }
}

/*
 * Turns a flat 5 by 5 layer of blocks behind this directional block into a new Valkyrien Skies
 * ship when a player uses the block on the server. At placement the block takes its facing from
 * the placement context. That facing picks the layer to scan: a square one step opposite the
 * facing, lying in the plane across the facing axis. Positions that fail the m_60795_ test are
 * gathered into a DenseBlockPosSet and passed to ShipAssemblyKt.createNewShipWithBlocks. The
 * player receives a message for each outcome.
 */
package net.mellalor.valkyrien_space_war.block.assembler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;

import org.valkyrienskies.core.util.datastructures.DenseBlockPosSet;
import org.valkyrienskies.mod.common.VSGameUtilsKt;
import org.valkyrienskies.mod.common.assembly.ShipAssemblyKt;

public class ShipAssembler extends DirectionalBlock {
    public ShipAssembler(BlockBehaviour.Properties properties) {
        super(properties);
        // The default state points NORTH with the integer property f_61426_ at 0; both are the
        // properties registered in m_7926_.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(f_52588_, Direction.NORTH).m_61124_(BlockStateProperties.f_61426_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52588_);
        builder.m_61104_(BlockStateProperties.f_61426_);
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        // Only the facing comes from the placement context, so f_61426_ keeps its default of 0.
        return this.m_49966_().m_61124_(f_52588_, context.m_7820_());
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult result){
        if(level.f_46443_) return InteractionResult.PASS;
        // Refuses to act if the block at pos is no longer this block when the handler runs.
        if(level.m_8055_(pos).m_60734_() != this) return InteractionResult.FAIL;
        // These casts are only reached on the server side, past the f_46443_ check above.
        ServerPlayer serverPlayer = (ServerPlayer) player;
        ServerLevel serverLevel = (ServerLevel) level;
        // Positions that are already managed by a ship are refused.
        if (VSGameUtilsKt.getShipManagingPos(serverLevel, pos) != null) {
            player.m_213846_(Component.m_237113_("该位置已在船上!"));
            return InteractionResult.FAIL;
        }

        Direction facing = state.m_61143_(f_52588_);
        Direction backDirection = facing.m_122424_();
        // The scan square is centred one block behind the assembler; for example, facing NORTH
        // puts startPos one block SOUTH of pos.
        BlockPos startPos = pos.m_121945_(backDirection);

        DenseBlockPosSet blocksToLoad = new DenseBlockPosSet();
        // size is the half-width: offsets from -2 to 2 give a 5 by 5 square of 25 positions.
        int size = 2;

        Direction horizontalDir1;
        Direction horizontalDir2;
        // The two axes span the plane across the facing: the EAST/NORTH plane for a vertical
        // facing, otherwise facing.m_122427_() paired with UP.
        if (facing.m_122434_() == Direction.Axis.Y) {
            horizontalDir1 = Direction.EAST;
            horizontalDir2 = Direction.NORTH;
        } else {
            horizontalDir1 = facing.m_122427_();
            horizontalDir2 = Direction.UP;
        }

        for (int i = -size; i <= size; i++) {
            for (int j = -size; j <= size; j++) {
                BlockPos targetPos = startPos
                    .m_5484_(horizontalDir1, i)
                    .m_5484_(horizontalDir2, j);

                if (!level.m_8055_(targetPos).m_60795_()) {
                    blocksToLoad.add(targetPos.m_123341_(), targetPos.m_123342_(), targetPos.m_123343_());
                }
            }
        }
        if(!blocksToLoad.isEmpty()) {
            try {
                // The assembler's own pos is passed as the reference position; the assembler
                // itself is never in the set, since the square lies one block behind it.
                ShipAssemblyKt.createNewShipWithBlocks(pos, blocksToLoad, serverLevel);
                player.m_213846_(Component.m_237113_("成功装载船舶!"));
                return InteractionResult.SUCCESS;
            } catch (Exception e) {
                player.m_213846_(Component.m_237113_("装载失败: " + e.getMessage()));
                return InteractionResult.FAIL;
            }
        }
        // Reached when every one of the 25 scanned positions was skipped.
        player.m_213846_(Component.m_237113_("没有检测到可装载的方块!"));
        return InteractionResult.FAIL;
    }
}

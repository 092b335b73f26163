/*
 * Concrete seat block variant. It uses a full-cube shape instead of the base class's
 * two-block-tall box, and names a texture that its block entity renderer uses. It also adds a
 * server-only ticker that passes each tick to its block entity. Placement, facing, sitting and
 * menu handling come from the base seat block.
 */
package net.mellalor.valkyrien_space_war.block.seat;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBlock;

import org.jetbrains.annotations.Nullable;

public class ShipControlSeat_1 extends BaseShipControlSeatBlock {

    /**
     * A full 16×16×16 cube in pixel units, so this variant's outline is one block high while the
     * base seat's is 32 pixels high.
     */
    public static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 16, 16);
    /**
     * Read by ShipControlSeat_1_BE.Renderer when it picks the render type for the seat model.
     */
    public static final ResourceLocation TEXTURE_LOCATION = new ResourceLocation(
            "valkyrien_space_war", "textures/block/shipcontrolseat_1.png"
    );

    public ShipControlSeat_1(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return SHAPE;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(
            Level pLevel,
            BlockState pState,
            BlockEntityType<T> pBlockEntityType
    ) {
        // There is no ticker on the client, so the block entity's tick logic runs only on the
        // server.
        if (pLevel.m_5776_()) return null;
        // The helper returns a ticker only when the requested type matches this seat's registered
        // block entity type, and null otherwise. That type match is what lets the lambda call tick
        // on the block entity.
        return m_152132_(
                pBlockEntityType,
                ModBlockEntities.SHIP_CONTROL_SEAT_1_BE.get(),
                (level, pos, state, blockEntity) -> blockEntity.tick(level,pos, state)
        );
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        // Each placed block gets its own block entity, which reads its facing from the state
        // passed in here.
        return new ShipControlSeat_1_BE(pPos, pState);
    }
}

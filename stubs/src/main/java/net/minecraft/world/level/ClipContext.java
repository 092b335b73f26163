// Stand-in for Minecraft: ClipContext, a segment to trace with which block and fluid shapes count.
package net.minecraft.world.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    final Vec3 from;
    final Vec3 to;
    private final Block block;
    private final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    /** The shape that stops the trace in this block: its solid shape, plus a full cube of fluid if fluids count. */
    VoxelShape shape(BlockState state, BlockGetter level, BlockPos pos) {
        if (state.m_278721_())
            return fluid == Fluid.NONE ? new VoxelShape(List.of()) : new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
        return block == Block.COLLIDER ? state.m_60812_(level, pos) : state.m_60808_(level, pos);
    }

    public enum Block {
        COLLIDER, OUTLINE
    }

    public enum Fluid {
        NONE, ANY
    }
}

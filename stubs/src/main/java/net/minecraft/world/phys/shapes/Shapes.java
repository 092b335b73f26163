// Stand-in for Minecraft: Shapes, VoxelShape factories.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    /**
     * This stub wraps every box as given, while Minecraft returns its empty shape for a degenerate
     * box.
     */
    public static VoxelShape m_83064_(AABB box) {
        return new VoxelShape(List.of(box));
    }

    public interface DoubleLineConsumer {
        void consume(double x0, double y0, double z0, double x1, double y1, double z1);
    }
}

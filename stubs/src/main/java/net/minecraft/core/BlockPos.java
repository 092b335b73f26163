// Stand-in for Minecraft: BlockPos, an immutable block position (with a mutable variant).
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int XZ_BITS = 26;
    private static final int Y_BITS = 12;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** Packs x (26 bits), z (26 bits) and y (12 bits) into one long. */
    public long m_121878_() {
        long l = 0L;
        l |= ((long) m_123341_() & ((1L << XZ_BITS) - 1)) << (XZ_BITS + Y_BITS);
        l |= ((long) m_123342_() & ((1L << Y_BITS) - 1));
        l |= ((long) m_123343_() & ((1L << XZ_BITS) - 1)) << Y_BITS;
        return l;
    }

    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed << (64 - XZ_BITS - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        int y = (int) (packed << (64 - Y_BITS) >> (64 - Y_BITS));
        int z = (int) (packed << (64 - XZ_BITS - Y_BITS) >> (64 - XZ_BITS));
        return new BlockPos(x, y, z);
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this
                : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    public BlockPos m_121955_(Vec3i v) {
        return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    public BlockPos m_121996_(Vec3i v) {
        return m_7918_(-v.m_123341_(), -v.m_123342_(), -v.m_123343_());
    }

    public BlockPos m_121945_(Direction d) {
        return m_5484_(d, 1);
    }

    public BlockPos m_5484_(Direction d, int n) {
        return n == 0 ? this : m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    public BlockPos m_7494_() {
        return m_121945_(Direction.UP);
    }

    public BlockPos m_7949_() {
        return this;
    }

    public Vec3 m_252807_() {
        return new Vec3(m_123341_() + 0.5, m_123342_() + 0.5, m_123343_() + 0.5);
    }

    /** Every position of the box from (x0, y0, z0) to (x1, y1, z1), ends included. */
    public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) {
        // Returns an eager list of distinct immutable positions, with y slowest, then z, then x.
        // Minecraft's Iterable is lazy and reuses one mutable cursor, so its callers copy it; it
        // steps x, then y, then z, and takes the first corner as already lowest.
        List<BlockPos> list = new ArrayList<>();
        for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
            for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
                    list.add(new BlockPos(x, y, z));
        return list;
    }

    public static Stream<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        List<BlockPos> list = new ArrayList<>();
        m_121976_(a.m_123341_(), a.m_123342_(), a.m_123343_(), b.m_123341_(), b.m_123342_(), b.m_123343_())
                .forEach(list::add);
        return list.stream();
    }

    /** The positions from the floor of the box's min corner to the floor of its max corner, both included. */
    public static Stream<BlockPos> m_121921_(AABB box) {
        return m_121990_(
                new BlockPos((int) Math.floor(box.f_82288_), (int) Math.floor(box.f_82289_), (int) Math.floor(box.f_82290_)),
                new BlockPos((int) Math.floor(box.f_82291_), (int) Math.floor(box.f_82292_), (int) Math.floor(box.f_82293_)));
    }

    /**
     * m_7918_ is not overridden here, so a zero offset, or m_5484_ with 0, returns this mutable
     * object itself; Minecraft's MutableBlockPos returns immutable copies.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos m_122169_(double x, double y, double z) {
            m_142451_((int) Math.floor(x));
            m_142448_((int) Math.floor(y));
            m_142443_((int) Math.floor(z));
            return this;
        }

        @Override
        public MutableBlockPos m_142448_(int y) {
            super.m_142448_(y);
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(this);
        }
    }
}

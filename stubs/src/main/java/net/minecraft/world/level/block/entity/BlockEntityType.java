// Stand-in for Minecraft: BlockEntityType, a kind of block entity with its factory and valid blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import com.mojang.datafixers.types.Type;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
        this.factory = factory;
        this.validBlocks = validBlocks;
    }

    public T m_155264_(BlockPos pos, BlockState state) {
        return factory.m_155267_(pos, state);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            // Set.of throws if a block is passed twice, where Minecraft's ImmutableSet.copyOf
            // keeps one copy.
            return new Builder<>(factory, Set.of(blocks));
        }

        /** The data-fixer type is not used here. */
        public BlockEntityType<T> m_58966_(Type<?> dataType) {
            // Minecraft hands that type on to the built BlockEntityType.
            return new BlockEntityType<>(factory, validBlocks);
        }
    }
}

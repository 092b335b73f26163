// Stand-in for Minecraft: BlockItem, the item form of a block that places it.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    static Item byBlock(Block block) {
        return BY_BLOCK.get(block);
    }

    public Block m_40614_() {
        return block;
    }

    /** Places the block's placement state next to the clicked face (or into a clicked air block). */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = place.m_43725_();
        BlockPos pos = place.m_8083_();
        if (!level.m_8055_(pos).m_60795_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(place);
        if (state == null) return InteractionResult.FAIL;
        level.m_7731_(pos, state, 11);
        place.m_43722_().m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}

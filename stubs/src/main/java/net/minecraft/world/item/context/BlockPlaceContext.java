// Stand-in for Minecraft: BlockPlaceContext, where and how a block item places its block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;
    private final boolean replaceClicked;

    public BlockPlaceContext(UseOnContext context) {
        super(context.m_43725_(), context.m_43723_(), context.m_43724_(), context.m_43722_(), context.m_43718_());
        this.relativePos = context.m_8083_().m_121945_(context.m_43719_());
        this.replaceClicked = context.m_43725_().m_8055_(context.m_8083_()).m_60795_();
    }

    /** The clicked block when it is air, else the block next to the clicked face. */
    @Override
    public BlockPos m_8083_() {
        return replaceClicked ? super.m_8083_() : relativePos;
    }

    /** The axis direction closest to where the player looks (north without a player). */
    public Direction m_7820_() {
        Player player = m_43723_();
        return player == null ? Direction.NORTH : nearest(player, false);
    }

    static Direction nearest(Player player, boolean horizontal) {
        Vec3 look = player.m_20154_();
        Direction best = Direction.NORTH;
        double bestDot = Double.NEGATIVE_INFINITY;
        for (Direction d : Direction.values()) {
            if (horizontal && d.m_122430_() != 0) continue;
            double dot = look.f_82479_ * d.m_122429_() + look.f_82480_ * d.m_122430_() + look.f_82481_ * d.m_122431_();
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }
}

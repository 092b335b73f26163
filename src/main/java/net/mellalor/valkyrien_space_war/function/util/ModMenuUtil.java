package net.mellalor.valkyrien_space_war.function.util;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.Block;

public class ModMenuUtil {

    /**
     * 通用容器有效性检查方法
     * @param pAccess 容器访问对象
     * @param pPlayer 玩家实例
     * @param targetBlockClass 目标方块类类型
     * @return 容器是否有效
     */
    public static boolean ModMenuStillValid(ContainerLevelAccess pAccess,
                                            Player pPlayer,
                                            Class<? extends Block> targetBlockClass) {

        // Valid only when the block at pos is an instance of targetBlockClass and the player
        // passes the range check. The range check measures to the block centre (+0.5) and compares
        // against 800 * 800 = 640000.
        return pAccess.m_39299_(
                (world, pos) -> {
                    Block currentBlock = world.m_8055_(pos).m_60734_();
                    boolean isCorrectType = targetBlockClass.isInstance(currentBlock);
                    boolean isInRange = isInMenuRange(pPlayer, pos);

                    return isCorrectType && isInRange;
                },
                true
        );
    }

    /**
     * The range in which the mod's screens stay open, and in which their packets act: the block
     * centre (+0.5) within 800 blocks of the player.
     */
    public static boolean isInMenuRange(Player pPlayer, BlockPos pos) {
        return pPlayer.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 800.0 * 800.0;
    }

}

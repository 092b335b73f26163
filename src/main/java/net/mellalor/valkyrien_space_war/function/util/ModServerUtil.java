/*
 * Finds the player in a server level nearest the centre of a block position, giving an empty
 * Optional when no player passes the filter. The filter keeps players whose level returns the same
 * m_46472_ object as this level, compared by reference.
 */
package net.mellalor.valkyrien_space_war.function.util;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class ModServerUtil {
    /**
     * 在指定世界中寻找离给定坐标最近的在线玩家
     *
     * @param level   目标世界（服务器世界）
     * @param targetPos 要搜索的中心坐标
     * @return 最近的玩家（空值表示未找到）
     */
    public static Optional<ServerPlayer> findNearestPlayer(ServerLevel level, BlockPos targetPos) {
        // 将方块坐标转换为世界中心点坐标
        final double targetX = targetPos.m_123341_() + 0.5;
        final double targetY = targetPos.m_123342_() + 0.5;
        final double targetZ = targetPos.m_123343_() + 0.5;

        // 执行玩家搜索逻辑
        return level.m_6907_().stream()
                // 过滤非同一世界的玩家
                .filter(player -> player.m_9236_().m_46472_() == level.m_46472_())
                // 按到方块中心的平方距离比较
                .min(Comparator.comparingDouble(player -> {
                    // Squared distance orders players like true distance without a square root.
                    final double dx = player.m_20185_() - targetX;
                    final double dy = player.m_20186_() - targetY;
                    final double dz = player.m_20189_() - targetZ;
                    return dx * dx + dy * dy + dz * dz;
                }));
    }

}

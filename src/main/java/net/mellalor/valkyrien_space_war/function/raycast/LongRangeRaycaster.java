/*
 * Finds the first blocking block on the segment from start to end by sampling points along it,
 * reading live block states in loaded chunks and a server terrain cache elsewhere. Coarse passes
 * at 50, 10 and 2 blocks stop at the first hit; radar callers take it, others rescan at 0.5
 * blocks.
 */
package net.mellalor.valkyrien_space_war.function.raycast;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.terrain.ServerTerrainCache3d;

public class LongRangeRaycaster {
    public static BlockPos hasOcclusion(ServerLevel level , Vec3 start, Vec3 end) {
        return hasOcclusion(false,level, start, end);
    }

    public static BlockPos hasOcclusion(boolean isRadar, ServerLevel level , Vec3 start, Vec3 end) {
        double totalDistance = start.m_82554_(end); // 总距离
        Vec3 direction = end.m_82546_(start).m_82541_(); // 单位方向向量
        BlockPos currentBlock;

        // 粗检测：依次每50格、10格、2格检查，均无障碍则视为无遮挡
        if ((currentBlock = checkPhase(level,start, direction, totalDistance, 50)) == null
                && (currentBlock = checkPhase(level,start, direction, totalDistance, 10)) == null
                && (currentBlock = checkPhase(level,start, direction, totalDistance, 2)) == null) {
            // Zero distance lands here, as no pass samples anything.
            return null;
        }
        // 雷达直接返回粗检测结果
        if (isRadar) {
            // Radar skips the 0.5 rescan; every coarse sample distance is also a 0.5 sample, so
            // the rescan finds a hit at or before this one.
            return currentBlock;
        }
        // 普通检测：每0.5格精确检查
        return checkPhase(level,start, direction, totalDistance,0.5);
    }

    // 阶段检测（统一处理高精度检测）
    private static BlockPos checkPhase(ServerLevel level , Vec3 start,
                                          Vec3 direction,
                                          double totalDistance,
                                          double step) {
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos();
        // 按步长沿射线逐点检测
        for (double d = 0; d <= totalDistance - step; d += step) {
            // Samples stop at totalDistance minus step, so the end point is never checked: at
            // distance 30 the 50 pass checks nothing and the 10 pass checks 0, 10 and 20.
            Vec3 current = start.m_82549_(direction.m_82490_(d));
            mutablePos.m_122169_(current.f_82479_, current.f_82480_, current.f_82481_);
            BlockState state;
            // Arithmetic shift floors, so block x -1 maps to chunk -1, not 0.
            int chunkX = mutablePos.m_123341_() >> 4;   // 16 = 1 << 4
            int chunkZ = mutablePos.m_123343_() >> 4;
            if (level.m_7232_(chunkX, chunkZ)) {   // 区块已加载，直接取方块状态
                state = level.m_8055_(mutablePos);
                if (!state.m_60795_() &&    // 不是空气
                        !state.m_60812_(level, mutablePos).m_83281_()) {   // 且存在碰撞形状
                    //有障碍物
                    return mutablePos;
                }
            } else {//区块未加载，使用本地缓存
                if (ServerTerrainCache3d.hasBlock(level, mutablePos)) {
                    //有障碍物
                    return mutablePos;
                }
            }
        }
        return null;
    }
}

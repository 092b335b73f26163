/*
 * Gives per-dimension multipliers as {gravity, drag}, which the VSSWProjectile constructor applies
 * to its properties. Unlisted dimensions get {0, 0}, which zeroes gravity, and the constructor
 * then turns the zero drag into 1.
 */
package net.mellalor.valkyrien_space_war.projectile.base;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ProjectileUtil {
    public static float[] getGravDragByDimension(ResourceKey<Level> dimension) {
        if (dimension == Level.f_46428_) {  // 主世界
            return new float[]{1.0f, 1.0f};  // 默认重力 (1.0f)，阻力 (1.0f)
        } else if (dimension == Level.f_46429_) {  // 地狱
            return new float[]{1.25f, 1.25f};  // 地狱的重力较高 (1.25f)，阻力较大 (1.25f)
        } else if (dimension == Level.f_46430_) {  // 末地
            return new float[]{0.8f, 0.0f};  // 末地的重力较低 (0.8f)，阻力为 0
        }
        // 默认（如果不是这几个维度，可以返回一个默认值）
        return new float[]{0, 0};
    }
}

/*
 * Produces a quaternion for a pair of Direction values in two ways. getRotationBetweenDirections
 * handles equal directions and the to.m_122424_() case first. Every other pair is dispatched on
 * from to a per-source table of chained quarter and half turns about X, Y and Z.
 * getRotationBetweenDirectionsMath builds an axis-angle rotation from the cross and dot products
 * of the two direction vectors, and falls back to the identity or the same half-turn choice when
 * they are parallel. No state is kept between calls, and each call returns a new Quaterniond.
 */
package net.mellalor.valkyrien_space_war.function.vs;

import net.minecraft.core.Direction;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class DirectionRotationCalculator {
    /**
     * Quarter-turn and half-turn angles in radians, used by the table entries.
     */
    private static final double HALF_PI = Math.PI / 2;
    private static final double PI = Math.PI;

    /**
     * The equality check runs first and the m_122424_ check second, so calculateRotation only sees
     * pairs that match neither.
     */
    public static Quaterniond getRotationBetweenDirections(Direction from, Direction to) {
        // 处理相同方向
        if (from == to) return new Quaterniond();

        // 处理相反方向
        if (from == to.m_122424_()) return getOppositeRotation(from);

        // 计算常规旋转
        return calculateRotation(from, to);
    }

    private static Quaterniond getOppositeRotation(Direction dir) {
        // Picks an axis perpendicular to the direction: vertical directions flip about X and
        // horizontal ones about Y.
        return switch (dir) {
            case UP, DOWN -> new Quaterniond().rotateX(PI);
            case NORTH, SOUTH, EAST, WEST -> new Quaterniond().rotateY(PI);
        };
    }

    private static Quaterniond calculateRotation(Direction from, Direction to) {
        Quaterniond rotation = new Quaterniond();
        
        switch (from) {
            case UP -> rotation = rotationFromUp(to);
            case DOWN -> rotation = rotationFromDown(to);
            case NORTH -> rotation = rotationFromNorth(to);
            case SOUTH -> rotation = rotationFromSouth(to);
            case EAST -> rotation = rotationFromEast(to);
            case WEST -> rotation = rotationFromWest(to);
        }
        
        return rotation;
    }

    /**
     * In JOML each chained rotate call post-multiplies, so when the result transforms a vector,
     * the last call in the chain acts first. For UP, rotateZ(PI) is applied before
     * rotateX(HALF_PI).
     */
    private static Quaterniond rotationFromNorth(Direction to) {
        return switch (to) {
            case UP -> new Quaterniond().rotateX(HALF_PI).rotateZ(PI);
            case DOWN -> new Quaterniond().rotateX(-HALF_PI).rotateZ(PI);
            case SOUTH -> new Quaterniond().rotateY(PI);
            case EAST -> new Quaterniond().rotateY(-HALF_PI);
            case WEST -> new Quaterniond().rotateY(HALF_PI);
            // The default only matches NORTH itself, which getRotationBetweenDirections already
            // answers with the identity before dispatching here.
            default -> new Quaterniond();
        };
    }

    private static Quaterniond rotationFromSouth(Direction to) {
        return switch (to) {
            case UP -> new Quaterniond().rotateX(-HALF_PI);
            case DOWN -> new Quaterniond().rotateX(HALF_PI);
            case NORTH -> new Quaterniond().rotateY(PI);
            case EAST -> new Quaterniond().rotateY(HALF_PI);
            case WEST -> new Quaterniond().rotateY(-HALF_PI);
            default -> new Quaterniond();
        };
    }

    private static Quaterniond rotationFromEast(Direction to) {
        return switch (to) {
            case UP -> new Quaterniond().rotateZ(HALF_PI).rotateX(-HALF_PI);
            case DOWN -> new Quaterniond().rotateZ(-HALF_PI).rotateX(HALF_PI);
            case NORTH -> new Quaterniond().rotateY(HALF_PI);
            case SOUTH -> new Quaterniond().rotateY(-HALF_PI);
            case WEST -> new Quaterniond().rotateY(PI);
            default -> new Quaterniond();
        };
    }

    private static Quaterniond rotationFromWest(Direction to) {
        return switch (to) {
            case UP -> new Quaterniond().rotateZ(-HALF_PI).rotateX(-HALF_PI);
            case DOWN -> new Quaterniond().rotateZ(HALF_PI).rotateX(HALF_PI);
            case NORTH -> new Quaterniond().rotateY(-HALF_PI);
            case SOUTH -> new Quaterniond().rotateY(HALF_PI);
            case EAST -> new Quaterniond().rotateY(PI);
            default -> new Quaterniond();
        };
    }

    private static Quaterniond rotationFromUp(Direction to) {
        return switch (to) {
            case DOWN -> new Quaterniond().rotateX(PI);
            case NORTH -> new Quaterniond().rotateX(-HALF_PI).rotateY(PI);
            case SOUTH -> new Quaterniond().rotateX(HALF_PI);
            case EAST -> new Quaterniond().rotateZ(-HALF_PI).rotateY(HALF_PI);
            case WEST -> new Quaterniond().rotateZ(HALF_PI).rotateY(-HALF_PI);
            default -> new Quaterniond();
        };
    }

    private static Quaterniond rotationFromDown(Direction to) {
        return switch (to) {
            case UP -> new Quaterniond().rotateX(PI);
            case NORTH -> new Quaterniond().rotateX(HALF_PI).rotateY(PI);
            case SOUTH -> new Quaterniond().rotateX(-HALF_PI);
            case EAST -> new Quaterniond().rotateZ(HALF_PI).rotateY(HALF_PI);
            case WEST -> new Quaterniond().rotateZ(-HALF_PI).rotateY(-HALF_PI);
            default -> new Quaterniond();
        };
    }
    public static Quaterniond getRotationBetweenDirectionsMath(Direction from, Direction to) {
        // 将 Direction 转换为单位向量
        Vector3d vecA = directionToVector(from);
        Vector3d vecB = directionToVector(to);

        // 计算旋转轴（叉乘）
        Vector3d axis = vecA.cross(vecB, new Vector3d());

        // 处理平行情况
        if (axis.lengthSquared() < 1e-10) {
            // Below the 1e-10 threshold there is no usable axis, so the sign of the dot product
            // separates the same-direction case from the opposite one.
            if (vecA.dot(vecB) > 0) {
                // 同向，无需旋转
                return new Quaterniond();
            } else {
                // 反向，返回垂直方向的 180 度旋转
                return getOppositeRotation(from);
            }
        }

        // 单位化旋转轴
        axis.normalize();

        // 计算旋转角度（点乘）
        double dot = vecA.dot(vecB);
        // Clamping keeps acos defined under rounding error. Example: vectors (1,0,0) and (0,1,0)
        // give axis (0,0,1), dot 0 and angle π/2, which is a quarter turn about Z. setAngleAxis
        // relies on the axis having been normalized above.
        double angle = Math.acos(Math.max(-1.0, Math.min(1.0, dot))); // 防止数值误差

        // 构造四元数
        return new Quaterniond().setAngleAxis(angle, axis.x, axis.y, axis.z);
    }

    /**
     * Makes the same axis choice as getOppositeRotation, using Math.PI directly.
     */
    private static Quaterniond getOppositeRotation2(Direction dir) {
        // 处理反向旋转（需选择垂直轴）
        return switch (dir) {
            case UP, DOWN -> new Quaterniond().rotateX(Math.PI); // 绕X轴旋转180度
            case NORTH, SOUTH, EAST, WEST -> new Quaterniond().rotateY(Math.PI); // 绕Y轴旋转
        };
    }

    /**
     * Builds a fresh vector whose x, y and z come from m_122429_, m_122430_ and m_122431_, in that
     * order.
     */
    private static Vector3d directionToVector(Direction dir) {
        return new Vector3d(dir.m_122429_(), dir.m_122430_(), dir.m_122431_());
    }
}

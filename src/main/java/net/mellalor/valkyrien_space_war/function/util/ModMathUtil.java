/*
 * Static math helpers: table-based sine, cosine and tangent, replacing non-finite vector
 * components with zero, rounding and angle wrapping, a field-of-view cone test, ray–sphere and
 * segment–sphere tests, and random points in a rectangle or rectangular ring on a fixed y plane.
 * The static initializer fills the three lookup tables once, when the class loads, before any fast
 * trig method reads them. The segment–sphere test works on the nested immutable Vector3 type, and
 * the other methods share no state beyond the tables.
 */
package net.mellalor.valkyrien_space_war.function.util;

import java.util.Random;

import net.minecraft.world.phys.Vec3;

import org.joml.Vector3d;
import org.joml.Vector3f;

public class ModMathUtil {
    /**
     * One entry per tenth of a degree, so 3600 entries span a full turn and index i stands for i
     * tenths of a degree.
     */
    private static final int RESOLUTION = 3600;  // 0.1°分辨率
    private static final double[] SIN_TABLE = new double[RESOLUTION];
    private static final double[] COS_TABLE = new double[RESOLUTION];
    private static final double[] TAN_TABLE = new double[RESOLUTION];
    private static final double TWO_PI = 2 * Math.PI;

    static {
        for (int i = 0; i < RESOLUTION; i++) {
            double radians = i * 0.1 * Math.PI / 180.0;
            TAN_TABLE[i] = Math.tan(radians);
            SIN_TABLE[i] = Math.sin(radians);
            COS_TABLE[i] = Math.cos(radians);
        }
    }

    public static double fastSin(double radians) {
        // Java's % keeps the sign of the dividend, so a negative angle stays negative here and is
        // shifted by one turn on the next line, ending in [0, 2π).
        radians %= TWO_PI;
        if (radians < 0) radians += TWO_PI;
        // Truncating to the lower tenth of a degree costs up to 0.1 degree of accuracy, and the
        // extra % keeps the index below 3600 if rounding lands on a full turn. Example: 1 radian
        // is about 57.3 degrees, which gives index 572 and the sine of 57.2 degrees.
        int index = (int)(radians / (0.1 * Math.PI / 180.0)) % RESOLUTION;
        return SIN_TABLE[index];
    }

    public static double fastCos(double radians) {
        radians %= TWO_PI;
        if (radians < 0) radians += TWO_PI;
        int index = (int)(radians / (0.1 * Math.PI / 180.0)) % RESOLUTION;
        return COS_TABLE[index];
    }

    public static double fastTan(double radians) {
        // Same index as fastSin; near 90 and 270 degrees the table holds tangents of very large
        // magnitude that flip sign between neighbouring entries.
        radians %= TWO_PI;
        if (radians < 0) radians += TWO_PI;
        int index = (int)(radians / (0.1 * Math.PI / 180.0)) % RESOLUTION;
        return TAN_TABLE[index];
    }

    /**
     * 检查并替换向量中的无效值（NaN和无穷大）
     *
     * @param input 输入向量（可能包含无效值）
     * @return 清理后的新向量（保证数值有效性）
     */
    public static Vector3d checkAndReplaceNaN(Vector3d input) {
        // 提取原始分量
        double x = input.x, y = input.y, z = input.z;

        // 逐分量检测并替换
        x = isInvalidNumber(x) ? 0d : x;
        y = isInvalidNumber(y) ? 0d : y;
        z = isInvalidNumber(z) ? 0d : z;

        // A new vector is built and the input's fields are not written, so (NaN, 2, +∞) becomes
        // (0, 2, 0).
        return new Vector3d(x, y, z);
    }

    /**
     * 判断数值是否无效（NaN或无穷大）
     */
    private static boolean isInvalidNumber(double value) {
        return Double.isNaN(value) || Double.isInfinite(value);
    }

    public static float roundToTenth(float num) {
        float scaled = num * 10.0F;
        // Rounds half away from zero: 1.25 scales to 12.5, casts to 13 and returns 1.3, while
        // -1.25 becomes -13 and returns -1.3.
        return scaled >= 0.0F ? (int)(scaled + 0.5F) / 10.0F : (int)(scaled - 0.5F) / 10.0F;
    }

    /**
     * Only the target offset is normalised, so radarDir must be unit length for the dot product to
     * equal the cosine of the angle to the target.
     */
    public static boolean isInFOV(Vector3f selfPos, Vector3f radarDir, Vector3d targetPos, float maxDistanceSq, double cosHalfFOV) {
        // 提取向量分量
        double dx = targetPos.x - selfPos.x;
        double dy = targetPos.y - selfPos.y;
        double dz = targetPos.z - selfPos.z;

        // 平方距离检查
        double distSq = dx * dx + dy * dy + dz * dz;
        if (distSq > maxDistanceSq) {
            return false;
        }

        // 计算点积
        double len = Math.sqrt(distSq);
        // A target at exactly selfPos makes len zero and the quotient NaN, so the comparison below
        // returns false. Example: offset (0,0,10) with radarDir (0,0,1) gives 1, which passes any
        // cosHalfFOV up to 1.
        double dotProduct = (dx * radarDir.x + dy * radarDir.y + dz * radarDir.z) / len;

        // 快速角度判断
        return dotProduct >= cosHalfFOV;
    }

    /**
     * 校验并净化Vector3d对象，替换非有限值（NaN/Infinity）为安全默认值
     *
     * @param vector 需要校验的目标向量（可能为null或包含非法值）
     * @return 处理后的安全向量（非null，所有分量均为有限浮点数）
     *
     * @apiNote 处理逻辑：
     * - 对X/Y/Z分量独立校验
     * - 使用0.0替换非有限值
     * - 结果向量永远不会为null
     */
    public static Vector3d sanitizeVector(Vector3d vector) {
        // 空值快速返回
        if (vector == null) {
            // A null input returns a fresh zero vector; checkAndReplaceNaN has no such branch.
            return new Vector3d();  // 返回零向量
        }

        // 校验三个分量
        double safeX = checkComponent(vector.x());
        double safeY = checkComponent(vector.y());
        double safeZ = checkComponent(vector.z());

        return new Vector3d(safeX, safeY, safeZ);
    }

    /**
     * 单个分量校验（内部静态辅助方法）
     */
    private static double checkComponent(double value) {
        return Double.isFinite(value) ? value : 0.0;
    }

    /**
     * 计算射线与球体的交点
     * @param coordinate 球心坐标（世界绝对坐标）
     * @param range 球体半径（世界单位）
     * @param pos 射线原点坐标（世界绝对坐标）
     * @param delta 射线方向向量
     * @return 最近的有效交点坐标（若无交点则返回计算后的无效坐标）
     */
    public static Vec3 intersectionCalculator(Vec3 coordinate, double range, Vec3 pos, Vec3 delta) {
        // 提取关键组件
        double ox = pos.f_82479_, oy = pos.f_82480_, oz = pos.f_82481_;         // 射线原点
        double dx = delta.f_82479_, dy = delta.f_82480_, dz = delta.f_82481_;  // 射线方向

        // 计算二次方程三项式系数
        double a = dx*dx + dy*dy + dz*dz;
        // Putting origin + t·delta into |p − centre|² = range² gives a·t² + b·t + c = 0, with a
        // the squared direction length and c the squared origin-to-centre distance minus range².
        double b = 2 * ( (ox - coordinate.f_82479_)*dx + (oy - coordinate.f_82480_)*dy + (oz - coordinate.f_82481_)*dz );
        double c = (ox - coordinate.f_82479_)*(ox - coordinate.f_82479_)
                + (oy - coordinate.f_82480_)*(oy - coordinate.f_82480_)
                + (oz - coordinate.f_82481_)*(oz - coordinate.f_82481_) - range*range;

        // 解方程求根
        double discriminant = b*b - 4*a*c;
        // If the line misses the sphere the discriminant is negative, Math.sqrt returns NaN and so
        // do all returned coordinates.
        double t1 = (-b + Math.sqrt(discriminant)) / (2*a);
        double t2 = (-b - Math.sqrt(discriminant)) / (2*a);

        // 自动选择最近的有效交点（t >= 0）
        double t = Math.min(t1, t2) >= 0 ? Math.min(t1, t2) : Math.max(t1, t2);

        return new Vec3(
                ox + t * dx,
                oy + t * dy,
                oz + t * dz
        );
    }

    /**
     * 370 gives 10, 190 gives -170 and -190 gives 170; exactly 180 or -180 is returned unchanged
     * because the comparisons are strict.
     */
    public static float wrapDegrees(float pValue) {
        float f = pValue % 360.0F;
        if (f > 180.0F) f -= 360.0F;
        if (f < -180.0F) f += 360.0F;
        return f;
    }

    public static void printVector(String name, Vector3d mul){
        System.out.printf("%s: (%.2f, %.2f, %.2f)\n", name, mul.x, mul.y, mul.z);
    }

    static class Vector3 {
        public final double x, y, z;
        
        public Vector3(double x, double y, double z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
        
        public Vector3 subtract(Vector3 other) {
            return new Vector3(x - other.x, y - other.y, z - other.z);
        }
        
        public Vector3 add(Vector3 other) {
            return new Vector3(x + other.x, y + other.y, z + other.z);
        }
        
        public Vector3 multiply(double scalar) {
            return new Vector3(x * scalar, y * scalar, z * scalar);
        }
        
        public double dot(Vector3 other) {
            return x * other.x + y * other.y + z * other.z;
        }
        
        public double lengthSquared() {
            return x * x + y * y + z * z;
        }
    }

    /**
     * Returns 2 when endpoint a is inside the sphere, 1 when another point of segment a–b is
     * within radius of the centre, and 0 otherwise or for a near-zero-length segment.
     */
    public static int checkLineSphereRelation(Vec3 a1, Vec3 b1, Vec3 center1, double radius) {
        Vector3 a = new Vector3(a1.f_82479_, a1.f_82480_, a1.f_82481_);
        Vector3 b = new Vector3(b1.f_82479_, b1.f_82480_, b1.f_82481_);
        Vector3 center = new Vector3(center1.f_82479_, center1.f_82480_, center1.f_82481_);
        final double EPSILON = 1e-9;

        Vector3 aToCenter = center.subtract(a);

        // 计算线段端点a到球心的平方距离（减去0.1的余量）并检查端点a是否在球内或球面上（增加容差）
        double aDistanceSq = aToCenter.lengthSquared() - 0.1;
        // The 0.1 margin and EPSILON make this test generous: with radius 2, a squared distance of
        // 4.05 still counts as inside.
        if(aDistanceSq <= radius * radius + EPSILON) {
            // 端点a在球内或球面上，直接返回2
            return 2;
        }

        // 线段从a到b的方向向量
        Vector3 ab = b.subtract(a);
        // This check must precede the division by ab·ab below.
        if(ab.lengthSquared() < EPSILON) {
            return 0; // 线段长度为0，检测无意义
        }

        // 计算线段参数化方程的参数t
        double t0 = aToCenter.dot(ab) / ab.dot(ab);
        // 限制在[0,1]范围内（线段有效部分）
        double tClamped = Math.max(0, Math.min(1, t0));

        // 计算线段上最近点坐标
        Vector3 closestPoint = a.add(ab.multiply(tClamped));

        // 计算最近点与球心的平方距离并检查
        double distanceSq = closestPoint.subtract(center).lengthSquared();
        // t0 projects the centre onto line ab and is clamped so the closest point stays on the
        // segment. Example: a (0,0,0), b (10,0,0), centre (5,1,0), radius 2 give t 0.5, squared
        // distance 1, result 1.
        return distanceSq <= radius * radius ? 1 : 0;
    }

    /**
     * 生成在给定矩形区域内随机点的Vec3
     * @param x1 矩形第一个顶点的x坐标
     * @param z1 矩形第一个顶点的z坐标
     * @param x2 矩形第二个顶点的x坐标
     * @param z2 矩形第二个顶点的z坐标
     * @param y  矩形所在平面的y坐标
     * @return 在矩形内（包括边界）随机生成的Vec3点
     */
    public static Vec3 randomPointInRectangle(Random random,double x1, double z1, double x2, double z2, double y) {

        // 确保x1 <= x2, z1 <= z2
        double minX = Math.min(x1, x2);
        // Ordering the corners lets callers pass them in any order.
        double maxX = Math.max(x1, x2);
        double minZ = Math.min(z1, z2);
        double maxZ = Math.max(z1, z2);

        // 在范围内生成随机坐标
        double randomX = minX + random.nextDouble() * (maxX - minX);
        double randomZ = minZ + random.nextDouble() * (maxZ - minZ);

        return new Vec3(randomX, y, randomZ);
    }

    /**
     * Rejection sampling: candidates drawn in the outer rectangle are returned at the first one
     * outside the inner rectangle, inner borders counting as inside. If the outer rectangle lies
     * wholly inside the inner one, no candidate ever passes; an outer 10×10 around an inner 5×5
     * accepts three in four on average.
     */
    public static Vec3 randomPointInRectangleRing(Random random,
                                           double innerX1, double innerZ1, double innerX2, double innerZ2,
                                           double outerX1, double outerZ1, double outerX2, double outerZ2,
                                           double y) {
        // 处理内部和外部矩形的边界（确保x1 <= x2, z1 <= z2）
        double innerMinX = Math.min(innerX1, innerX2);
        double innerMaxX = Math.max(innerX1, innerX2);
        double innerMinZ = Math.min(innerZ1, innerZ2);
        double innerMaxZ = Math.max(innerZ1, innerZ2);

        double outerMinX = Math.min(outerX1, outerX2);
        double outerMaxX = Math.max(outerX1, outerX2);
        double outerMinZ = Math.min(outerZ1, outerZ2);
        double outerMaxZ = Math.max(outerZ1, outerZ2);

        // 生成随机点直到满足外部矩形且不在内部矩形内
        while (true) {

            // 在外部矩形范围内生成候选点（外部矩形范围（包括边界）内随机生成点（确保点在外部矩形内））
            double randomX = outerMinX + random.nextDouble() * (outerMaxX - outerMinX);
            double randomZ = outerMinZ + random.nextDouble() * (outerMaxZ - outerMinZ);

            // 判断候选点是否不在内部矩形内（内部矩形范围（包括边界）外）
            boolean isOutsideInner = randomX < innerMinX || randomX > innerMaxX
                    || randomZ < innerMinZ || randomZ > innerMaxZ;

            if (isOutsideInner) {
                return new Vec3(randomX, y, randomZ);
            }
        }
    }
}

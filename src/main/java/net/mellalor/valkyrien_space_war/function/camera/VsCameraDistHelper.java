/*
 * Keeps a camera distance multiplier that eases toward a target clamped to 0.25 to 10; callers
 * step the target and call update once per frame, then read the eased value.
 */
package net.mellalor.valkyrien_space_war.function.camera;

public class VsCameraDistHelper {
    private static double currentDistMultiplier = 1;
    private static double targetDistMultiplier = 1;
    private static final double SMOOTH_SPEED = 0.05; // 越小越慢
    private static final double ZOOM_STEP = 1.01; // 每次按键步进比例
    private static final double MIN = 0.25; // 最小缩放值
    private static final double MAX = 10; // 最大缩放值

    private VsCameraDistHelper() {
    } // 防止实例化

    /** 每帧调用：平滑更新数值 */
    public static void update() {
        // Closes 5% of the gap per call, so a gap of 1 shrinks to 0.95, then 0.9025.
        currentDistMultiplier += (targetDistMultiplier - currentDistMultiplier) * SMOOTH_SPEED;
        if (Math.abs(targetDistMultiplier - currentDistMultiplier) < 0.001) {
            currentDistMultiplier = targetDistMultiplier;
        }
    }

    /** 设置目标缩放值，改变现有值 */
    public static void setDistMultiplier(double multiplier) {
        targetDistMultiplier = Math.min(MAX, Math.max(MIN, multiplier));
    }

    public static double getDistMultiplier() {
        return currentDistMultiplier;
    }
    /** 放大镜头 */
    public static void zoomIn() {
        // Steps act on the target, so they accumulate: 100 zoomOut calls from 1 reach about 2.70.
        setDistMultiplier(targetDistMultiplier / ZOOM_STEP);
    }
    /** 缩小镜头 */
    public static void zoomOut() {
        setDistMultiplier(targetDistMultiplier * ZOOM_STEP);
    }
}

/*
 * Zooms the client camera by dividing the field of view on each FOV event by currentZoom, which
 * eases toward a target that zoomIn, zoomOut, scale and resetZoom set within 1 to 10. Mouse
 * sensitivity is scaled by the inverse zoom too, with its base reread from client options every
 * 100 calls.
 */
package net.mellalor.valkyrien_space_war.function.camera;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "valkyrien_space_war", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
@OnlyIn(Dist.CLIENT)
public class CameraZoomHandler {
    private static final float ZOOM_SPEED = 0.25f; // 越大缩放越快
    private static float targetZoom = 1.0f; // 目标缩放（1 = 原始FOV）
    private static float currentZoom = 1.0f; // 当前缩放
    private static boolean isZooming = false; // 是否正在缩放

    public static double baseSensitivity; // 基础灵敏度
    public static void zoomIn() {
        // Steps from currentZoom, not the target, so presses made mid-transition do not add up: at
        // 1.2, two presses both aim at 1.7.
        setTargetZoom(currentZoom + 0.5f); // 放大
    }

    public static void zoomOut() {
        setTargetZoom(currentZoom - 0.5f); // 缩小
    }

    public static boolean isZooming() {
        return isZooming;
    }

    private static void setTargetZoom(float zoom) {
        targetZoom = Mth.m_14036_(zoom, 1.0f, 10.0f); // 限制缩放范围 [1.0, 10.0]
        isZooming = true;
    }

    public static void scale(float zoom) {
        setTargetZoom(currentZoom + zoom);
    }

    public static void init() {
        baseSensitivity = (double) Minecraft.m_91087_().f_91066_.m_231964_().m_231551_() * 0.6 + 0.2;
    }

//每调用100次重新读取一次灵敏度
    private static int callCount = 100;
    public static double getEffectiveSensitivity() {
        callCount++;
        if (callCount >= 100) {
            init();
            callCount = 0;
        }
        // 放大时，每次鼠标移动的实际影响要减少
        return baseSensitivity * (1.0f / currentZoom);
    }

    public static void resetZoom() {
        targetZoom = 1.0f;
        isZooming = true;
    }

    @SubscribeEvent
    public static void onCameraZoom(ViewportEvent.ComputeFov event) {
        if (isZooming) {
            // 平滑过渡到目标缩放
            float deltaTime = Minecraft.m_91087_().m_91297_(); // 当前帧的时间间隔
            float damping = ZOOM_SPEED * deltaTime;

            // Closes a damping share of the remaining gap: with deltaTime 1, damping is 0.25, so
            // going from 1 toward 2 gives 1.25, then 1.4375.
            currentZoom += (targetZoom - currentZoom) * damping;
            currentZoom = Mth.m_14036_(currentZoom, 1.0f, 10.0f);

            // 接近目标值时直接设为目标值，并结束缩放
            if (Math.abs(targetZoom - currentZoom) < 0.001f) {
                // isZooming then stays true unless the zoom settled at 1, so a held zoom keeps
                // dividing the FOV on every event.
                currentZoom = targetZoom;

                // 如果回到1.0，重置状态
                isZooming = !Mth.m_14033_(currentZoom, 1.0f);
            }

            // 应用缩放到FOV
            double originalFOV = event.getFOV();
            // An FOV of 70 at zoom 10 gives 7; the floor of 5 only takes effect below an incoming
            // 50 at that zoom.
            double scaledFOV = originalFOV / currentZoom;

            // 限制FOV最小值，避免画面完全放大
            event.setFOV(Math.max(scaledFOV, 5.0));
        }
    }
}

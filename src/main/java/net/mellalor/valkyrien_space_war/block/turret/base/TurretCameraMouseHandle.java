/*
 * Finds the turret camera when it is the client's current camera entity and feeds it mouse input:
 * movement turns its render angles, scrolling zooms, and the left button controls firing.
 */
package net.mellalor.valkyrien_space_war.block.turret.base;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.function.camera.CameraZoomHandler;
import org.lwjgl.glfw.GLFW;

/**
 * 炮塔摄像机客户端鼠标输入处理器
 * 管理炮塔视角下的鼠标事件响应
 */
public class TurretCameraMouseHandle {

    /**
     * 获取当前玩家的炮塔摄像机实体（如果存在）
     */
    public static TurretCameraEntity getTurretCameraEntity() {
        Entity cameraEntity = Minecraft.m_91087_().m_91288_();
        if (cameraEntity == null) return null;
        // Returns null unless the current camera entity is of the turret camera type.
        if (cameraEntity.m_6095_() == ModEntities.TURRET_CAMERA_ENTITY.get()) {
            return (TurretCameraEntity) cameraEntity;
        }
        return null;
    }

    /**
     * 处理鼠标移动事件
     */
    public static void onMouseMove(TurretCameraEntity turretCameraEntity, double deltaX, double deltaY) {
        double sensitivity = CameraZoomHandler.getEffectiveSensitivity();
        float[] renderAngles = turretCameraEntity.getRenderAngles();
        // Each unit of movement is a quarter degree scaled by sensitivity; for example, deltaX 10
        // at sensitivity 1 adds 2.5 to yaw.
        turretCameraEntity.setRenderAngles((float) (renderAngles[0] + deltaX * 0.25 * sensitivity), (float) (renderAngles[1] + deltaY * 0.25 * sensitivity));
    }
    public static void onMouseScroll(TurretCameraEntity turretCameraEntity, double x, double y) {
        // Half of the vertical scroll amount goes to the zoom.
        CameraZoomHandler.scale((float) y*0.5f);
    }
    public static void onMousePress(TurretCameraEntity turretCameraEntity, int pButton, int pAction, int pModifiers) {
        if (pButton == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Only a press starts firing; a release or any other action stops it.
            turretCameraEntity.setOnFire(pAction == GLFW.GLFW_PRESS);
        }
    }
}

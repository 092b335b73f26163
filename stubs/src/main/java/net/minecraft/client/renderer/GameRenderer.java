// Stand-in for Minecraft: GameRenderer. Holds the main camera, the projection matrix last set and the
// field of view of the last frame (the launcher shows it); no shader is ever loaded here, so the
// shader getters return the empty slots they hold.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class GameRenderer {
    private static ShaderInstance positionTexShader;

    private final Minecraft f_109059_;
    private final Camera f_109054_ = new Camera();
    private final Matrix4f projectionMatrix = new Matrix4f();
    public double fov;

    public GameRenderer(Minecraft minecraft) {
        this.f_109059_ = minecraft;
    }

    public static ShaderInstance m_172817_() {
        return positionTexShader;
    }

    public Camera m_109153_() {
        return f_109054_;
    }

    public void m_252879_(Matrix4f projection) {
        projectionMatrix.set(projection);
    }

    // The field of view in degrees: the fov option, or 70 without it, as Forge's ComputeFov listeners leave it.
    private double m_109141_(Camera camera, float partialTicks, boolean useFovSetting) {
        ViewportEvent.ComputeFov event = new ViewportEvent.ComputeFov(partialTicks, useFovSetting ? f_109059_.f_91066_.m_231837_().m_231551_().doubleValue() : 70.0);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getFOV();
    }

    // The perspective for a field of view in degrees, at the window's aspect, from 0.05 to 256 blocks.
    public Matrix4f m_253088_(double fov) {
        Window window = f_109059_.m_91268_();
        return new Matrix4f().perspective((float) Math.toRadians(fov), (float) window.m_85445_() / window.m_85446_(), 0.05F, 256.0F);
    }

    /**
     * One frame of the level: the camera is set up on the camera entity, the projection set, the pose
     * turned to the camera's view and the level renderer's culling frustum prepared; nothing is drawn.
     */
    public void m_109089_(float partialTicks, long finishTimeNano, PoseStack poseStack) {
        Entity viewer = f_109059_.m_91288_();
        if (f_109059_.f_91073_ == null || viewer == null) {
            return;
        }
        CameraType view = f_109059_.f_91066_.m_92176_();
        f_109054_.m_90575_(f_109059_.f_91073_, viewer, !view.m_90612_(), view.m_90613_(), partialTicks);
        fov = m_109141_(f_109054_, partialTicks, true);
        Matrix4f projection = m_253088_(fov);
        m_252879_(projection);
        poseStack.m_252781_(new Quaternionf(f_109054_.m_253121_()).conjugate());
        f_109059_.f_91060_.m_253054_(poseStack, f_109054_.m_90583_(), projection);
    }
}

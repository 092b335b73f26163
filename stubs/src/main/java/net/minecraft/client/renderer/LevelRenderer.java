// Stand-in for Minecraft: LevelRenderer. Draws nothing; keeps what the culling frustum was last
// prepared from (the camera's place, the view pose and the projection).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public class LevelRenderer {
    private Vec3 cullCameraPosition;
    private final Matrix4f cullPose = new Matrix4f();
    private final Matrix4f cullProjection = new Matrix4f();

    public void m_253054_(PoseStack poseStack, Vec3 cameraPosition, Matrix4f projection) {
        cullCameraPosition = cameraPosition;
        cullPose.set(poseStack.m_85850_().m_252922_());
        cullProjection.set(projection);
    }
}

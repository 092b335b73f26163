// Stand-in for Minecraft: GameRenderer. Holds the main camera and the projection matrix last set;
// no shader is ever loaded here, so the shader getters return the empty slots they hold.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;

public class GameRenderer {
    private static ShaderInstance positionTexShader;

    private final Minecraft f_109059_;
    private final Camera f_109054_ = new Camera();
    private final Matrix4f projectionMatrix = new Matrix4f();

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
}

// Stand-in for Minecraft (blaze3d): RenderSystem. Keeps the render state the mod sets; draws nothing.
package com.mojang.blaze3d.systems;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;

/**
 * Setters only store values, with no render-thread check or GL call and no getter to read them,
 * unlike Minecraft's RenderSystem.
 */
public class RenderSystem {
    private static final float[] shaderColor = {1.0F, 1.0F, 1.0F, 1.0F};
    private static final Map<Integer, ResourceLocation> shaderTextures = new HashMap<>();
    private static Supplier<ShaderInstance> shader;
    private static boolean blend;
    private static boolean depthTest;
    private static float fogStart;
    private static float fogEnd = 1.0F;
    private static final Matrix3f inverseViewRotation = new Matrix3f();

    public static void setShader(Supplier<ShaderInstance> supplier) {
        shader = supplier;
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTextures.put(unit, texture);
    }

    public static void enableBlend() {
        blend = true;
    }

    public static void enableDepthTest() {
        depthTest = true;
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static void setShaderFogEnd(float end) {
        fogEnd = end;
    }

    public static void setInverseViewRotationMatrix(Matrix3f matrix) {
        inverseViewRotation.set(matrix);
    }

}

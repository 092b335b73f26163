// Stand-in for Forge: RenderLevelStageEvent, posted at each stage of drawing the level.
package net.minecraftforge.client.event;

import org.joml.Matrix4f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    /**
     * Forge's stages are registered Stage objects rather than enum constants.
     */
    public enum Stage {
        AFTER_SKY,
        AFTER_SOLID_BLOCKS,
        AFTER_TRANSLUCENT_BLOCKS,
        AFTER_PARTICLES,
        AFTER_WEATHER,
        AFTER_LEVEL
    }

    private final Stage stage;
    private final PoseStack poseStack;
    private final Matrix4f projectionMatrix;
    private final float partialTick;

    public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Matrix4f projectionMatrix, float partialTick) {
        this.stage = stage;
        this.poseStack = poseStack;
        this.projectionMatrix = projectionMatrix;
        this.partialTick = partialTick;
    }

    public Stage getStage() {
        return stage;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    public Matrix4f getProjectionMatrix() {
        return projectionMatrix;
    }

    public float getPartialTick() {
        return partialTick;
    }
}

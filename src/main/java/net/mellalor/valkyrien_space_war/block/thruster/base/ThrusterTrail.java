/*
 * Keeps a trail of timestamped world positions for one thruster, newest first, and draws it as a
 * tube. Each new trail registers itself in a shared list on construction. updatePosition prepends
 * points. render drops points older than two seconds and fades alpha by the time since the last
 * update.
 */
package net.mellalor.valkyrien_space_war.block.thruster.base;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.manager.ModResourceManager;
import net.mellalor.valkyrien_space_war.function.render.ModTrailRenderer;

public class ThrusterTrail {
    /**
     * Points older than this many milliseconds are discarded, and alpha reaches zero this long
     * after the last update.
     */
    protected static final int MAX_AGE = 2000;
    protected ArrayList<Point> trailPositions = new ArrayList<Point>();
    protected Vec3 position;
    protected float radius;

    float r;
    float g;
    float b;
    float a;

    private long lastTime; // 用于淡出

    public ThrusterTrail(float radius, int color) {
        this.radius = radius;

        this.r = ((color >> 24) & 0xFF) / 255.0f; // 红色分量
        this.g = ((color >> 16) & 0xFF) / 255.0f; // 绿色分量
        this.b = ((color >> 8) & 0xFF) / 255.0f;  // 蓝色分量
        this.a = (color & 0xFF) / 255.0f;         // 透明度

        // The trail registers itself in the shared list as soon as it is constructed.
        ModResourceManager.ALL_THRUSTER_TRAILS.add(this);
    }

    public void updatePosition(double x, double y, double z) {
        long now = System.currentTimeMillis();
        Vec3 vec3 = new Vec3(x, y, z);
        // Inserting at index 0 keeps the list ordered newest first.
        this.trailPositions.add(0, new Point(vec3, now));
        lastTime = now;
    }

    public void setRadius(float radius) {
        // Negative radii are ignored, while zero is accepted.
        if (radius < 0) {
            return;
        }
        this.radius = radius;
    }

    /**
     * This is also true for a new trail before its first update.
     */
    public boolean needRemove() {
        return this.trailPositions.isEmpty();
    }

    public void render(PoseStack poseStack, MultiBufferSource.BufferSource buffer, float partialTick) {
        long now = System.currentTimeMillis();
        // Expired points are pruned here, so a trail empties about two seconds after its last
        // update.
        this.trailPositions.removeIf(t -> now - t.time > MAX_AGE);
        Vec3[] points = new Vec3[this.trailPositions.size()];
        for (int i = 0; i < trailPositions.size(); i++) {
            Vec3 pos = trailPositions.get(i).pos;
            points[i] = new Vec3(pos.m_7096_(), pos.m_7098_(), pos.m_7094_());
        }

        // For example, 500 ms after the last update the trail is drawn at 0.75 of its alpha.
        float v = 1f - (now - lastTime) / (float) MAX_AGE;
        v = Math.max(0, Math.min(1, v));

        poseStack.m_85836_();

        ModTrailRenderer.renderTrail(poseStack, buffer, points, this.radius, new float[]{r, g, b, a * v});

        poseStack.m_85849_();
    }

    private record Point(Vec3 pos, long time) {
    }
}

// Stand-in for Minecraft: Camera, where the view is and where it looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private BlockGetter level;
    private Entity entity;
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private float xRot;
    private float yRot;
    private boolean detached;

    // Places the camera at the entity's eyes, looking its way; a detached (third-person) camera backs
    // off 4 blocks along the view, turned round when mirrored (no wall test).
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.level = level;
        this.entity = entity;
        this.detached = detached;
        this.m_90572_(entity.m_146908_(), entity.m_146909_());
        this.m_90584_(entity.m_146892_());
        if (detached) {
            if (mirrored) {
                this.m_90572_(this.yRot + 180.0F, -this.xRot);
            }
            double distance = 4.0;
            double yaw = Math.toRadians(this.yRot);
            double pitch = Math.toRadians(this.xRot);
            double lookX = -Math.sin(yaw) * Math.cos(pitch);
            double lookY = -Math.sin(pitch);
            double lookZ = Math.cos(yaw) * Math.cos(pitch);
            this.m_90584_(new Vec3(position.f_82479_ - lookX * distance, position.f_82480_ - lookY * distance, position.f_82481_ - lookZ * distance));
        }
    }

    protected void m_90572_(float yRot, float xRot) {
        this.xRot = xRot;
        this.yRot = yRot;
    }

    protected void m_90584_(Vec3 position) {
        this.position = position;
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float m_90589_() {
        return xRot;
    }

    public float m_90590_() {
        return yRot;
    }

    public Entity m_90592_() {
        return entity;
    }

    public boolean m_90594_() {
        return detached;
    }
}

// Stand-in for Minecraft: Camera, where the view is and where it looks.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
    private boolean f_90549_; // set up once
    private BlockGetter f_90550_; // level
    private Entity f_90551_; // entity
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);
    private final Vector3f f_90554_ = new Vector3f(0.0F, 0.0F, 1.0F); // forwards
    private final Vector3f f_90555_ = new Vector3f(0.0F, 1.0F, 0.0F); // up
    private final Vector3f f_90556_ = new Vector3f(1.0F, 0.0F, 0.0F); // left
    private float f_90557_; // xRot
    private float f_90558_; // yRot
    private final Quaternionf f_90559_ = new Quaternionf(); // rotation
    private boolean f_90560_; // detached

    // Places the camera at the entity's eyes, looking its way; a detached (third-person) camera backs
    // off 4 blocks along the view, turned round when mirrored (no wall test).
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        this.f_90549_ = true;
        this.f_90550_ = level;
        this.f_90551_ = entity;
        this.f_90560_ = detached;
        this.m_90572_(entity.m_146908_(), entity.m_146909_());
        this.m_90584_(entity.m_146892_());
        if (detached) {
            if (mirrored) {
                this.m_90572_(this.f_90558_ + 180.0F, -this.f_90557_);
            }
            this.m_90568_(-this.m_90566_(4.0), 0.0, 0.0);
        }
    }

    // Turns the camera by yaw about Y after pitch about X (degrees); forwards is then the look direction.
    protected void m_90572_(float yRot, float xRot) {
        this.f_90557_ = xRot;
        this.f_90558_ = yRot;
        this.f_90559_.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0.0F);
        this.f_90554_.set(0.0F, 0.0F, 1.0F).rotate(this.f_90559_);
        this.f_90555_.set(0.0F, 1.0F, 0.0F).rotate(this.f_90559_);
        this.f_90556_.set(1.0F, 0.0F, 0.0F).rotate(this.f_90559_);
    }

    protected void m_90584_(Vec3 position) {
        this.position = position;
    }

    protected void m_90584_(double x, double y, double z) {
        this.m_90584_(new Vec3(x, y, z));
    }

    // Moves the camera by zoom along forwards, dy along up and dx along left.
    protected void m_90568_(double zoom, double dy, double dx) {
        this.m_90584_(position.f_82479_ + f_90554_.x() * zoom + f_90555_.x() * dy + f_90556_.x() * dx,
                position.f_82480_ + f_90554_.y() * zoom + f_90555_.y() * dy + f_90556_.y() * dx,
                position.f_82481_ + f_90554_.z() * zoom + f_90555_.z() * dy + f_90556_.z() * dx);
    }

    // How far the camera may back away: the whole distance, as no wall is tested here.
    private double m_90566_(double startingDistance) {
        return startingDistance;
    }

    public Vec3 m_90583_() {
        return position;
    }

    public float m_90589_() {
        return f_90557_;
    }

    public float m_90590_() {
        return f_90558_;
    }

    public Quaternionf m_253121_() {
        return f_90559_;
    }

    public Entity m_90592_() {
        return f_90551_;
    }

    public boolean m_90594_() {
        return f_90560_;
    }
}

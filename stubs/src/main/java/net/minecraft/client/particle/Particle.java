// Stand-in for Minecraft: Particle, a client-side point with a box, a velocity and a lifetime,
// moved once per tick.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    private static final AABB INITIAL_AABB = new AABB(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    /** Blocks per tick squared that a gravity of 1 adds to the fall speed. */
    private static final double GRAVITY_PER_TICK = 0.04;

    protected final ClientLevel f_107208_;
    protected double xo;
    protected double yo;
    protected double zo;
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    private AABB bb = INITIAL_AABB;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected float bbWidth = 0.6F;
    protected float bbHeight = 1.8F;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1.0F;
    protected float f_107228_ = 1.0F;
    protected float f_107229_ = 1.0F;
    protected float f_107230_ = 1.0F;
    protected float f_107231_;
    protected float f_107204_;
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        m_107250_(0.2F, 0.2F);
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        // This stub gives every particle a lifetime of 20 ticks, unlike Minecraft, which draws a
        // random lifetime from the particle's random source.
        this.f_107225_ = 20;
    }

    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        // The speeds are stored as given here, whereas Minecraft's constructor jitters them
        // randomly, rescales them and adds a small upward push.
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
    }

    /** Ages the particle; at the end of its lifetime it is removed, otherwise it falls, moves and slows. */
    public void m_5989_() {
        xo = f_107212_;
        yo = f_107213_;
        zo = f_107214_;
        if (f_107224_++ >= f_107225_) {
            f_107220_ = true;
            return;
        }
        f_107216_ -= GRAVITY_PER_TICK * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        // Minecraft also multiplies the horizontal speed by 0.7 each tick the particle is on the
        // ground; this stub applies only the friction factor.
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    public abstract void m_5744_(VertexConsumer consumer, Camera camera, float partialTicks);

    public abstract ParticleRenderType m_7556_();

    /** No light engine is kept here, so a particle is lit as by full block and sky light. */
    protected int m_6355_(float partialTick) {
        // Minecraft instead reads the packed light at the particle's block position from the
        // level.
        return 15 << 20 | 15 << 4;
    }

    public Particle m_6569_(float scale) {
        m_107250_(0.2F * scale, 0.2F * scale);
        return this;
    }

    protected void m_107250_(float width, float height) {
        if (width != bbWidth || height != bbHeight) {
            bbWidth = width;
            bbHeight = height;
            AABB box = m_107277_();
            double cx = (box.f_82288_ + box.f_82291_) / 2.0;
            double cz = (box.f_82290_ + box.f_82293_) / 2.0;
            m_107259_(new AABB(cx - width / 2.0, box.f_82289_, cz - width / 2.0, cx + width / 2.0, box.f_82289_ + height, cz + width / 2.0));
        }
    }

    public void setPos(double x, double y, double z) {
        f_107212_ = x;
        f_107213_ = y;
        f_107214_ = z;
        double half = bbWidth / 2.0;
        m_107259_(new AABB(x - half, y, z - half, x + half, y + bbHeight, z + half));
    }

    /** Moves the box by the offset, clipped by the level's collision shapes when the particle has physics. */
    public void m_6257_(double dx, double dy, double dz) {
        double wantedX = dx;
        double wantedY = dy;
        double wantedZ = dz;
        // This stub clips every nonzero offset, unlike Minecraft, which skips collision for very
        // large offsets and stops moving a particle once its fall is blocked.
        if (f_107219_ && f_107208_ != null && (dx != 0.0 || dy != 0.0 || dz != 0.0)) {
            Vec3 clipped = Entity.m_198894_(null, new Vec3(dx, dy, dz), m_107277_(), f_107208_, List.of());
            dx = clipped.f_82479_;
            dy = clipped.f_82480_;
            dz = clipped.f_82481_;
        }
        if (dx != 0.0 || dy != 0.0 || dz != 0.0) {
            m_107259_(m_107277_().m_82386_(dx, dy, dz));
            m_107275_();
        }
        f_107218_ = wantedY != dy && wantedY < 0.0;
        if (wantedX != dx) {
            f_107215_ = 0.0;
        }
        if (wantedZ != dz) {
            f_107217_ = 0.0;
        }
    }

    protected void m_107275_() {
        AABB box = m_107277_();
        f_107212_ = (box.f_82288_ + box.f_82291_) / 2.0;
        f_107213_ = box.f_82289_;
        f_107214_ = (box.f_82290_ + box.f_82293_) / 2.0;
    }

    public AABB m_107277_() {
        return bb;
    }

    public void m_107259_(AABB box) {
        this.bb = box;
    }

    public Vec3 getPos() {
        return new Vec3(f_107212_, f_107213_, f_107214_);
    }

    public boolean isAlive() {
        return !f_107220_;
    }
}

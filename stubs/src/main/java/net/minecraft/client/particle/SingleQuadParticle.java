// Stand-in for Minecraft: SingleQuadParticle, a particle drawn as one square facing the view.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public abstract class SingleQuadParticle extends Particle {
    protected float f_107663_ = 0.2F;

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
    }

    protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** Writes the square's four corners, relative to the camera, turned by the roll. */
    @Override
    public void m_5744_(VertexConsumer consumer, Camera camera, float partialTicks) {
        Vec3 cam = camera.m_90583_();
        float px = (float) (xo + (f_107212_ - xo) * partialTicks - cam.f_82479_);
        float py = (float) (yo + (f_107213_ - yo) * partialTicks - cam.f_82480_);
        float pz = (float) (zo + (f_107214_ - zo) * partialTicks - cam.f_82481_);
        // Minecraft starts from the camera's rotation before applying the roll, so the square
        // faces the view; this stub turns the corners by the roll alone.
        Quaternionf roll = new Quaternionf().rotationZ(f_107204_ + (f_107231_ - f_107204_) * partialTicks);
        float size = f_107663_;
        float u0 = m_5952_(), u1 = m_5970_(), v0 = m_5951_(), v1 = m_5950_();
        int light = m_6355_(partialTicks);
        float[][] corners = {{-1.0F, -1.0F, u1, v1}, {-1.0F, 1.0F, u1, v0}, {1.0F, 1.0F, u0, v0}, {1.0F, -1.0F, u0, v1}};
        for (float[] c : corners) {
            Vector3f p = roll.transform(new Vector3f(c[0], c[1], 0.0F)).mul(size).add(px, py, pz);
            consumer.vertex(p.x(), p.y(), p.z()).m_7421_(c[2], c[3]).m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_85969_(light).m_5752_();
        }
    }

    @Override
    public Particle m_6569_(float scale) {
        f_107663_ *= scale;
        return super.m_6569_(scale);
    }

    protected abstract float m_5952_();

    protected abstract float m_5970_();

    protected abstract float m_5951_();

    protected abstract float m_5950_();
}

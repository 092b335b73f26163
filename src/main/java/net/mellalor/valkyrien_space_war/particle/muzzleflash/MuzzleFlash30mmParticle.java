/*
 * An invisible particle that lives for one update. When it is built, it moves itself forward along
 * its scaled direction and spawns four MuzzleFlashSmokeOptions particles at that point, each
 * moving roughly along that direction. The Factory makes one particle for each request and passes
 * the speed arguments in as the direction.
 */
package net.mellalor.valkyrien_space_war.particle.muzzleflash;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.mellalor.valkyrien_space_war.particle.explotion.MuzzleFlashSmokeOptions;

import org.joml.Random;
import org.joml.Vector3f;

public class MuzzleFlash30mmParticle extends Particle {
    private Vector3f dir;
    public MuzzleFlash30mmParticle(ClientLevel pLevel, double pX, double pY, double pZ, double pXSpeed, double pYSpeed, double pZSpeed) {
        super(pLevel, pX, pY, pZ);
        this.f_107225_ = 1;
        this.m_107250_(0.5F, 0.5F);
        // dir is the given speed times 3.5, and the particle is moved by half of dir. A speed of
        // (1, 0, 0) gives a dir of (3.5, 0, 0) and a shift of 1.75 along x.
        dir = new Vector3f((float) pXSpeed, (float) pYSpeed, (float) pZSpeed).mul(3.5f);
        Vector3f mul = new Vector3f(dir).mul(0.5f);
        Vec3 add = getPos().m_82520_(mul.x(), mul.y(), mul.z());
        this.f_107212_ = add.m_7096_();
        this.f_107213_ = add.m_7098_();
        this.f_107214_ = add.m_7094_();
        // This call must come after dir and the position fields are set, because every
        // sub-particle reads both.
        addSubParticle();
    }

    private void addSubParticle() {
        int subParticleCount = 4;
        Random random = new Random();
        for (int i = 0; i < subParticleCount; i++) {
            float speedVariation = 0.2f;

            // Each axis differs from dir by up to 0.2 either way, using a new org.joml Random on
            // every call.
            float xSpeed = dir.x + (random.nextFloat() * 2 - 1) * speedVariation;
            float ySpeed = dir.y + (random.nextFloat() * 2 - 1) * speedVariation;
            float zSpeed = dir.z + (random.nextFloat() * 2 - 1) * speedVariation;

            this.f_107208_.m_7106_(new MuzzleFlashSmokeOptions(0.35f), this.f_107212_, this.f_107213_, this.f_107214_, xSpeed, ySpeed, zSpeed);
        }
    }

    @Override
    public void m_5744_(final VertexConsumer pBuffer, final Camera pRenderInfo, final float pPartialTicks) {
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    @OnlyIn(Dist.CLIENT)
    public static class Factory implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(final SimpleParticleType type, final ClientLevel level, final double x, final double y, final double z, final double xSpeed, final double ySpeed, final double zSpeed) {
            return new MuzzleFlash30mmParticle(level, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}

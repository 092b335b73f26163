/*
 * Client-side copy of a projectile that keeps its last three server positions and blends between
 * them for drawing. setPosition shifts that history and restamps the time of the last update.
 * getRenderPos blends from that time. render drops the projectile from ProjectileManager once 10
 * seconds pass without an update. An optional moving sound follows the blended position, and
 * remove stops it.
 */
package net.mellalor.valkyrien_space_war.projectile.base;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.sound.MovingSoundInstance;

import org.joml.Vector3f;

public abstract class ClientProjectile {
    protected final int id;
    protected Vector3f position;
    protected int color;
    protected Vector3f oldPosition;
    protected Vector3f oOldPosition;
    private long beat;
    private MovingSoundInstance sound;

    public ClientProjectile(int id, Vector3f position, Vector3f velocity, int color) {
        this.id = id;
        // The starting position is pushed half a velocity step ahead, while both older positions
        // keep the spawn point.
        this.position = new Vector3f(position).add(velocity.mul(0.5F));
        this.color = color;
        this.oldPosition = new Vector3f(position);
        this.oOldPosition = new Vector3f(position);
        this.beat = System.currentTimeMillis();
        this.sound = this.newSound();
        if (this.sound != null) {
            Minecraft.m_91087_().m_91106_().m_120367_(this.sound);
        }

    }

    public int getId() {
        return this.id;
    }

    public void setPosition(Vector3f newPos) {
        this.oOldPosition = this.oldPosition;
        this.oldPosition = this.position;
        this.position = newPos;
        this.beat = System.currentTimeMillis();
    }

    @Nullable
    private MovingSoundInstance newSound() {
        return null;
    }

    public void render(PoseStack poseStack, MultiBufferSource.BufferSource buffer, float partialTick) {
        // After 10000 ms without setPosition, the projectile unregisters itself through
        // ProjectileManager, which also calls remove.
        if (System.currentTimeMillis() - this.beat > 10000L) {
            ProjectileManager.removeClientProjectile(this.id);
        }
        if (sound != null) {
            Vec3 renderPo = getRenderPos(0)[0];
            sound.updatePosition(new Vec3(renderPo.m_7096_(), renderPo.m_7098_(), renderPo.m_7094_()));
        }
    }

    public void remove() {
        Minecraft.m_91087_().m_91106_().m_120399_(sound);
        sound = null;
    }

    public Vec3[] getRenderPos(float partialTicks) {
        float timeSinceLast = (System.currentTimeMillis() - this.beat) / 1000.0F;
        // lerpFactor reaches 1 after 50 ms, one 20 Hz tick. For example, 25 ms after an update it
        // is 0.5, halfway from oldPosition to position.
        float lerpFactor = Mth.m_14036_(timeSinceLast * 20.0F, 0.0F, 1.0F);
        // Element 0 blends the newest pair of positions and element 1 the older pair, giving the
        // current point and one a step behind it.
        return new Vec3[]{
                new Vec3(
                        Mth.m_14179_(lerpFactor, oldPosition.x(), position.x()),
                        Mth.m_14179_(lerpFactor, oldPosition.y(), position.y()),
                        Mth.m_14179_(lerpFactor, oldPosition.z(), position.z())
                ),
                new Vec3(
                        Mth.m_14179_(lerpFactor, oOldPosition.x(), oldPosition.x()),
                        Mth.m_14179_(lerpFactor, oOldPosition.y(), oldPosition.y()),
                        Mth.m_14179_(lerpFactor, oOldPosition.z(), oldPosition.z())
                )
        };
    }
}

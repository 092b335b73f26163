/*
 * Client-side drawing for 30mm projectiles. Each instance plays the MACHINE_GUN_30MM sound at its
 * starting position when it is built, and each render draws a two-colour projectile between the
 * two positions from getRenderPos. The colours come from fixed fields, not from the color passed
 * in.
 */
package net.mellalor.valkyrien_space_war.projectile;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.render.ModProjectileRenderer;
import net.mellalor.valkyrien_space_war.projectile.base.ClientProjectile;
import net.mellalor.valkyrien_space_war.sound.ModSounds;
import net.mellalor.valkyrien_space_war.sound.SoundHelper;

import org.joml.Vector3f;

public class Projectile30mmRenderer extends ClientProjectile {
    /**
     * These packed RGBA values match the float fields below: 0xFF1100FF gives 1.0, 17/255 ≈
     * 0.0667, 0.0 and 1.0.
     */
    private static final int innerColor = 0xFF9900FF;
    private static final int outerColor = 0xFF1100FF;
    public Projectile30mmRenderer(final int id, final Vector3f position, final Vector3f veloctiy, final int color) {
        super(id, position, veloctiy, color);
        // The sound plays once for each renderer, when it is built.
        SoundHelper.playCustomSound(position.x(), position.y(), position.z(), ModSounds.MACHINE_GUN_30MM.get(), SoundSource.BLOCKS, 8f, 1f, true);
    }

    float ir = 1.0f, ig = 0.6f, ib = 0.0f, ia = 1.0f;
    float or = 1.0f, og = 0.06666667f, ob = 0.0f, oa = 1.0f;

    @Override
    public void render(final PoseStack poseStack, final MultiBufferSource.BufferSource buffer, final float partialTick) {
        super.render(poseStack, buffer, partialTick);
        poseStack.m_85836_();
        final Vec3[] rPos = this.getRenderPos(partialTick);
        // The outer alpha is halved to 0.5. The sizes 0.05 and 0.125 are smaller than the energy
        // projectile's 0.075 and 0.175.
        ModProjectileRenderer.renderProjectile(poseStack, buffer, rPos[0], rPos[1], 0.05f, 0.125f,
                new float[]{ir, ig, ib, ia}, new float[]{or, og, ob, oa / 2f});
        poseStack.m_85849_();
    }
}

/*
 * A projectile whose behaviour all comes from VSSWProjectile and which reports client renderer
 * type 0. Its nested Renderer draws it on the client in the colour it is given. The Renderer
 * unpacks the packed colour into four channels and passes them to ModProjectileRenderer twice, the
 * second time at half alpha.
 */
package net.mellalor.valkyrien_space_war.projectile;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.render.ModProjectileRenderer;
import net.mellalor.valkyrien_space_war.projectile.base.ClientProjectile;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

public class EnergyProjectile extends VSSWProjectile {
    public EnergyProjectile(final @NotNull ProjectileProperties properties, final @Nullable Entity owner, final Level level, final boolean isVsPhyTick, final Vec3 direction, final Vec3 position) {
        super(properties, owner, level, isVsPhyTick, direction, position);
    }

    @Override
    public short getClientRendererType() {
        // 0 is different from the 1 returned by the 155mm and 30mm projectiles in this package.
        return 0;
    }

    public static class Renderer extends ClientProjectile {
        public Renderer(final int id, final Vector3f position, final Vector3f veloctiy, final int color) {
            super(id, position, veloctiy, color);
        }

        @Override
        public void render(final PoseStack poseStack, final MultiBufferSource.BufferSource buffer, final float partialTick) {
            super.render(poseStack, buffer, partialTick);
            poseStack.m_85836_();
            final Vec3[] rPos = this.getRenderPos(partialTick);
            // color is read as RGBA with red in the top byte, so 0xFF9900FF gives r 1.0, g 0.6, b
            // 0.0 and a 1.0.
            final float r = ((this.color >> 24) & 0xFF) / 255f;
            final float g = ((this.color >> 16) & 0xFF) / 255f;
            final float b = ((this.color >> 8) & 0xFF) / 255f;
            final float a = (this.color & 0xFF) / 255f;

            // The two sizes, 0.075 and 0.175, go in with the same colour twice, and the second
            // array has half the alpha, so an alpha of 1.0 becomes 0.5 there.
            ModProjectileRenderer.renderProjectile(poseStack, buffer, rPos[0], rPos[1], 0.075f, 0.175f,
                    new float[]{r, g, b, a}, new float[]{r, g, b, a / 2});
            poseStack.m_85849_();
        }
    }
}

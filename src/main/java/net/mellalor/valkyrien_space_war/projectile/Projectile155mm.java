/*
 * A projectile that explodes with power 15 and then removes itself when it hits a block, after the
 * base block-hit handling has run. It does not override entity hits here, and it reports client
 * renderer type 1.
 */
package net.mellalor.valkyrien_space_war.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.ExplosionHelper;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Projectile155mm extends VSSWProjectile {
    public Projectile155mm(final @NotNull ProjectileProperties properties, final @Nullable Entity owner, final Level level, final boolean isVsPhyTick, final Vec3 direction, final Vec3 position) {
        super(properties, owner, level, isVsPhyTick, direction, position);
    }

    @Override
    public short getClientRendererType() {
        return 1;
    }

    /**
     * Splits the vector into its parts so that both overloads use one explosion path.
     */
    protected void explode(Vec3 pos, boolean fire) {
        this.explode(pos.f_82479_, pos.f_82480_, pos.f_82481_, fire);
    }

    protected void explode(double x, double y, double z, boolean fire) {
        // The explosion is made before removeImmediately, while level, owner and velocity are
        // still read from this projectile. fire comes from the caller.
        ExplosionHelper.createHighExplosion(level, owner, velocity.m_252839_(), x, y, z, 15f, fire);
        removeImmediately();
    }

    @Override
    protected void onHitBlock(final BlockHitResult result) {
        super.onHitBlock(result);
        // Fire is turned off for block hits.
        explode(result.m_82425_().m_252807_(), false);
    }
}

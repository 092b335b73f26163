/*
 * Holds four 30mm shell types that share one base. Each reports renderer type 1 and explodes with
 * power 1.5 through ExplosionHelper. AP adds nothing to VSSWProjectile, HE and HEI explode at once
 * on a block or entity hit (HE without fire, HEI with fire), and HEDP arms itself on a block hit
 * and explodes two ticks later, or sooner if it is removed first. explode removes the shell after
 * the blast, while explodeWithOutRemover only makes the blast.
 */
package net.mellalor.valkyrien_space_war.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.function.ExplosionHelper;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Projectile30mm {
    private static abstract class Base extends VSSWProjectile {
        public Base(final @NotNull ProjectileProperties properties, final @Nullable Entity owner, final Level level, final boolean isVsPhyTick, final Vec3 direction, final Vec3 position) {
            super(properties, owner, level, isVsPhyTick, direction, position);
        }

        @Override
        public short getClientRendererType() {
            return 1;
        }

        protected void explode(Vec3 pos, boolean fire) {
            this.explode(pos.f_82479_, pos.f_82480_, pos.f_82481_, fire);
        }

        protected void explode(double x, double y, double z, boolean fire) {
            ExplosionHelper.createHighExplosion(level, owner, velocity.m_252839_(), x, y, z, 1.5f, fire);
            removeImmediately();
        }

        /**
         * The same blast as explode but with no removal, so that HEDP.removeImmediately can
         * explode without calling removal a second time.
         */
        protected void explodeWithOutRemover(double x, double y, double z, boolean fire) {
            ExplosionHelper.createHighExplosion(level, owner, velocity.m_252839_(), x, y, z, 1.5f, fire);
        }
    }

    /**
     * Keeps only the base hit handling, and none of the code here makes it explode.
     */
    public static class AP extends Base {
        public AP(final @NotNull ProjectileProperties properties, final @Nullable Entity owner, final Level level, final boolean isVsPhyTick, final Vec3 direction, final Vec3 position) {
            super(properties, owner, level, isVsPhyTick, direction, position);
        }
    }

    public static class HE extends Base {
        public HE(final @NotNull ProjectileProperties properties, final @Nullable Entity owner, final Level level, final boolean isVsPhyTick, final Vec3 direction, final Vec3 position) {
            super(properties, owner, level, isVsPhyTick, direction, position);
        }

        @Override
        protected void onHitBlock(final BlockHitResult result) {
            super.onHitBlock(result);
            explode(result.m_82425_().m_252807_(), false);
        }

        @Override
        protected void onHitEntity(final EntityHitResult hitResult) {
            super.onHitEntity(hitResult);
            // An entity hit explodes at the struck entity's m_20182_ position, not at the
            // projectile's.
            explode(hitResult.m_82443_().m_20182_(), false);
        }
    }

    public static class HEDP extends Base {
        /**
         * needsToExplode marks an armed shell. delay counts ticks since arming and is never reset,
         * so a shell can arm only once.
         */
        private boolean needsToExplode = false;
        private int delay = 0;
        public HEDP(final @NotNull ProjectileProperties properties, final @Nullable Entity owner, final Level level, final boolean isVsPhyTick, final Vec3 direction, final Vec3 position) {
            super(properties, owner, level, isVsPhyTick, direction, position);
        }

        @Override
        public void tick() {
            super.tick();
            if (this.needsToExplode) {
                this.delay++;
                // The first tick that sees the flag sets delay to 1. The next tick sets it to 2
                // and explodes at the projectile's position at that moment.
                if (this.delay > 1) {
                    // The flag must be cleared before explode, because explode calls
                    // removeImmediately, which would otherwise make a second blast.
                    this.needsToExplode = false;
                    this.explode(position.m_7096_(), position.m_7098_(), position.m_7094_(), false);
                }
            }
        }

        @Override
        protected void onHitBlock(final BlockHitResult result) {
            super.onHitBlock(result);
            // Later block hits, whether the shell is armed or has already exploded, are ignored.
            if (this.delay == 0 && !this.needsToExplode)
                this.needsToExplode = true;
        }

        @Override
        public void removeImmediately() {
            super.removeImmediately();
            // A shell removed while armed still explodes once, at its current position.
            if (this.needsToExplode) {
                this.needsToExplode = false;
                this.explodeWithOutRemover(position.m_7096_(), position.m_7098_(), position.m_7094_(), false);
            }
        }
    }

    public static class HEI extends Base {
        public HEI(final @NotNull ProjectileProperties properties, final @Nullable Entity owner, final Level level, final boolean isVsPhyTick, final Vec3 direction, final Vec3 position) {
            super(properties, owner, level, isVsPhyTick, direction, position);
        }

        @Override
        protected void onHitBlock(final BlockHitResult result) {
            super.onHitBlock(result);
            // HEI passes fire as true for both kinds of hit, and otherwise works like HE.
            explode(result.m_82425_().m_252807_(), true);

        }

        @Override
        protected void onHitEntity(final EntityHitResult hitResult) {
            super.onHitEntity(hitResult);
            explode(hitResult.m_82443_().m_20182_(), true);

        }
    }
}

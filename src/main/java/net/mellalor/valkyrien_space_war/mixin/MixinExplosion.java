/*
 * Adds a per-explosion flag to Explosion through ISilentExplosionDuck, and two WrapWithCondition
 * hooks inside finalizeExplosion read it to decide whether each wrapped Level call runs. The flag
 * is only read when finalizeExplosion runs, so setSilent has to be called before that for it to
 * have any effect.
 */
package net.mellalor.valkyrien_space_war.mixin;

import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.mellalor.valkyrien_space_war.mixinducks.ISilentExplosionDuck;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * A silent explosion still damages entities and breaks blocks, but finalizeExplosion plays no
 * sound and adds no particles for it.
 */
@Mixin(Explosion.class)
public class MixinExplosion implements ISilentExplosionDuck {
    /**
     * Starts false, so an explosion that is never marked keeps its vanilla sound and particles;
     * each Explosion instance has its own copy.
     */
    @Unique
    private boolean vssw$silent = false;

    @Override
    public void setSilent(boolean silent) {
        this.vssw$silent = silent;
    }

    /**
     * Returning false skips only this playLocalSound call; the parameters mirror the target's
     * signature as the injector requires and are otherwise unused.
     */
    @WrapWithCondition(
            method = "finalizeExplosion",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;playLocalSound(DDDLnet/minecraft/sounds/SoundEvent;Lnet/minecraft/sounds/SoundSource;FFZ)V"
            )
    )
    private boolean vssw$playSoundUnlessSilent(Level level, double x, double y, double z, SoundEvent sound,
                                               SoundSource source, float volume, float pitch, boolean distanceDelay) {
        return !vssw$silent;
    }

    /**
     * Applies to every addParticle call in finalizeExplosion, so all of them are skipped together
     * while the flag is set.
     */
    @WrapWithCondition(
            method = "finalizeExplosion",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;addParticle(Lnet/minecraft/core/particles/ParticleOptions;DDDDDD)V"
            )
    )
    private boolean vssw$addParticleUnlessSilent(Level level, ParticleOptions particle, double x, double y, double z,
                                                 double xSpeed, double ySpeed, double zSpeed) {
        return !vssw$silent;
    }
}

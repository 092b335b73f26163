package net.mellalor.valkyrien_space_war.projectile.base;

/**
 * Projectile init properties
 * @param muzzleVelocity  Launch speed
 * @param gravity the vertical downward velocity of the projectile (updated per tick)
 * @param drag the deceleration rate in velocity (updated per tick)
 * @param blockDamage the projectile’s ability to penetrate blocks, measured in block hardness units
 * @param entityDamage the projectile’s potential entity damage, measured in HP units
 */
public record ProjectileProperties(float muzzleVelocity,
                                   float gravity,
                                   float drag,
                                   float blockDamage,
                                   float entityDamage,
                                   int maxLifeTime,
                                   int color) {
}

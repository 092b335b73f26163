/*
 * Maps a gun level to muzzle velocity, block damage and entity damage through three parallel
 * 15-entry tables in which levels 0 to 3 give zero.
 */
package net.mellalor.valkyrien_space_war.block.turret.energy;

public interface EnergyProjectileGenerator {
    float[] MUZZLE_VELOCITY = new float[]{0, 0, 0, 0, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120, 128};
    int[] BLOCK_DAMAGE = new int[]{0, 0, 0, 0, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048};
    int[] ENTITY_DAMAGE = new int[]{0, 0, 0, 0, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096};

    byte getGunLevel();
    float getCompressionRatio();

    default int getBlockDamage() {
        // Truncated after scaling: level 6 with ratio 0.5 gives 8 × 0.5 = 4, while entity damage
        // ignores the ratio.
        return (int) (BLOCK_DAMAGE[getGunLevel()] * getCompressionRatio());
    }

    default int getEntityDamage() {
        return ENTITY_DAMAGE[getGunLevel()];
    }

    default float getMuzzleVelocity() {
        return MUZZLE_VELOCITY[getGunLevel()];
    }
}

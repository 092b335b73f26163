/*
 * Ties an item to Projectile30mm.AP. The item holds one fixed ProjectileProperties set, and when
 * asked to fire it builds a Projectile30mm.AP from that set plus the shooter, level, inVs flag,
 * direction and launch position it was given.
 */
package net.mellalor.valkyrien_space_war.item.projectile.machinegun;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.item.projectile.ItemVsswProjectile;
import net.mellalor.valkyrien_space_war.projectile.Projectile30mm;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

public class Item30MmAP extends ItemVsswProjectile {
    /**
     * One static instance is shared by every Item30MmAP, and both getters return this same object.
     * Its fourth and fifth values (32, 64) are the only ones that differ from Item30MmHEDP.
     */
    private static ProjectileProperties PROPERTIES = new ProjectileProperties(
        60, 0.025f,
        0.99f,
        32, 64,
        40, 0
    );
    public Item30MmAP(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public ProjectileProperties getTempProperties() {
        return PROPERTIES;
    }

    @Override
    public ProjectileProperties getProjectileProperties() {
        return PROPERTIES;
    }

    @Override
    public VSSWProjectile createProjectile(Player pShooter, Level level, boolean inVs, Vec3 dir, Vec3 launchPos) {
        // Reads the set through getProjectileProperties() rather than the field, so overriding
        // that getter also changes what the projectile receives.
        return new Projectile30mm.AP(getProjectileProperties(), pShooter, level, inVs, dir, launchPos);
    }

}

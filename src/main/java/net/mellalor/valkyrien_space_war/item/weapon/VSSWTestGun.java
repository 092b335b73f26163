/*
 * Test weapon item that, on use, builds a Projectile155mm from the PROPERTIES set, the player and
 * a direction vector read from the player. It spawns the projectile and then returns the parent
 * item's use result. The early branch returns before any projectile is made.
 */
package net.mellalor.valkyrien_space_war.item.weapon;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.projectile.Projectile155mm;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

public class VSSWTestGun extends Item {
    private static final ProjectileProperties projectileProperties = new ProjectileProperties(16f, 0.05f, 0.99f, 6f, 6f, 100, 0x54FFC0FF);
    public VSSWTestGun(Properties pProperties) {
        super(pProperties);
    }
    /**
     * This set, not projectileProperties, feeds every shot fired here.
     */
    private static ProjectileProperties PROPERTIES = new ProjectileProperties(50f, 0.05f, 0.99f, 32f, 64f, 1000, 0x00000000);
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, InteractionHand pUsedHand) {
        if (pLevel.m_5776_()){
            return InteractionResultHolder.m_19098_(pPlayer.m_21120_(pUsedHand));
        }

        // The spawn point is the player's vector raised 1.4 on y, so y = 64 becomes 65.4.
        Vec3 shotPos = pPlayer.m_20182_().m_82520_(0, 1.4, 0);
        VSSWProjectile vsswProjectile = new Projectile155mm(
                PROPERTIES, pPlayer, pLevel, false,
                pPlayer.m_20154_(), shotPos);
        vsswProjectile.spawn();

        // The projectile has already been spawned when the parent's result is returned.
        return super.m_7203_(pLevel, pPlayer, pUsedHand);
    }

    private ProjectileProperties getProjectileProperties(){
        return projectileProperties;

    }
}

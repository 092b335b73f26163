/*
 * Ties an item to Projectile30mm.HE. It adds one tooltip line and builds the projectile from a
 * fixed ProjectileProperties set. Apart from the tooltip, the class matches Item30MmAP; its
 * properties differ only in the fourth and fifth values.
 */
package net.mellalor.valkyrien_space_war.item.projectile.machinegun;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.item.projectile.ItemVsswProjectile;
import net.mellalor.valkyrien_space_war.projectile.Projectile30mm;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

import org.jetbrains.annotations.Nullable;

public class Item30MmHE extends ItemVsswProjectile {
    /**
     * Shared by all Item30MmHE instances and returned by both getters. The values 8 and 16 sit
     * where Item30MmAP has 32 and 64 and Item30MmHEDP has 24 and 48; every other value is the same
     * as in those two items.
     */
    private static ProjectileProperties PROPERTIES = new ProjectileProperties(
        60, 0.025f,
        0.99f,
        8, 16,
        40, 0
    );
    public Item30MmHE(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, TooltipFlag pFlag) {
        // The superclass runs first, so its tooltip entries come before this item's line.
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
        // Appends one LIGHT_PURPLE line built from the key tip.valkyrien_space_war.30mm_he after
        // whatever the superclass added.
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.30mm_he").m_130938_(s ->s.m_131140_(ChatFormatting.LIGHT_PURPLE)));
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
        // Passes the getter's result, which here is the shared PROPERTIES object, into the HE
        // projectile together with the caller's shooter, level, inVs flag, direction and launch
        // position.
        return new Projectile30mm.HE(getProjectileProperties(), pShooter, level, inVs, dir, launchPos);
    }

}

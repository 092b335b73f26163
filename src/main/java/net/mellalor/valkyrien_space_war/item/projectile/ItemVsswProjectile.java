/*
 * Abstract base for projectile ammunition items. Subclasses supply two property sets and a factory
 * for the projectile. This class uses only the temporary set: it lists that set's muzzle velocity,
 * block damage and entity damage as gold-labelled tooltip lines, ahead of the lines the superclass
 * adds.
 */
package net.mellalor.valkyrien_space_war.item.projectile;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mellalor.valkyrien_space_war.projectile.base.ProjectileProperties;
import net.mellalor.valkyrien_space_war.projectile.base.VSSWProjectile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ItemVsswProjectile extends Item {
    /**
     * A static default property set shared by all subclasses; it is non-final, so reassigning it
     * affects every reader at once.
     */
    public static ProjectileProperties TEMP_PROPERTIES = new ProjectileProperties(
            60f,
            0.025f,
            0.99f,
            32f,
            64f,
            100,
            -1
    );

    public ItemVsswProjectile(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltip, @NotNull TooltipFlag pFlag) {
        // Fetched once per tooltip build, so all three lines describe the same property set.
        ProjectileProperties prop = getTempProperties();
        // The cast applies after the multiply by 20, so only the displayed speed is
        // truncated.
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.muzzle_velocity").m_130938_(style -> style.m_131140_(ChatFormatting.GOLD)).m_130946_(String.format(": %d m/s", (int) (prop.muzzleVelocity() * 20))));
        // The int cast drops any fraction, so a block damage of 32.9 shows as 32; entity damage
        // below is shown the same way.
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.block_damage").m_130938_(style -> style.m_131140_(ChatFormatting.GOLD)).m_130946_(": " + (int) prop.blockDamage()));
        pTooltip.add(Component.m_237115_("tip.valkyrien_space_war.entity_damage").m_130938_(style -> style.m_131140_(ChatFormatting.GOLD)).m_130946_(": " + (int) prop.entityDamage()));
        super.m_7373_(pStack, pLevel, pTooltip, pFlag);
    }

    /**
     * Source of the values shown in the tooltip.
     */
    public abstract ProjectileProperties getTempProperties();

    public abstract ProjectileProperties getProjectileProperties();

    /**
     * Builds the projectile for player in level from the firing hand, a world position and a look
     * vector.
     */
    public abstract VSSWProjectile createProjectile(Player player, Level level, boolean isMainHand, Vec3 worldPos, Vec3 worldLook);
}

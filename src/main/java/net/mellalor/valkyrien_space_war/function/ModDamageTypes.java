/*
 * Holds the registry key for the mod's energy_projectile damage type in the valkyrien_space_war
 * namespace, so code can look that type up by key.
 */
package net.mellalor.valkyrien_space_war.function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypes {

    public static final ResourceKey<DamageType> ENERGY_PROJECTILE = ResourceKey.m_135785_(
            Registries.f_268580_,
            new ResourceLocation("valkyrien_space_war", "energy_projectile")
    );
}

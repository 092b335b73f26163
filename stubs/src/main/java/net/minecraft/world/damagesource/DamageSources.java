// Stand-in for Minecraft: DamageSources (builds damage sources from the damage type registry).
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private static final ResourceKey<DamageType> FALL = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "fall"));
    private static final ResourceKey<DamageType> MOB_ATTACK = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", "mob_attack"));

    private final RegistryAccess registryAccess;

    public DamageSources(RegistryAccess registryAccess) {
        this.registryAccess = registryAccess;
    }

    public DamageSource m_268989_() {
        // A new source on each call; Minecraft's fall source is built once and reused.
        return new DamageSource(registryAccess.m_175515_(Registries.f_268580_).m_246971_(FALL));
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(registryAccess.m_175515_(Registries.f_268580_).m_246971_(MOB_ATTACK), attacker);
    }
}

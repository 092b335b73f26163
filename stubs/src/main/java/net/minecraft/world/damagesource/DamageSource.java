// Stand-in for Minecraft: DamageSource (damage type plus causing and direct entity).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type, Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null);
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    /** The chat line of the victim's death: the type's death message with the victim's name and the attacker's. */
    public Component m_6157_(LivingEntity victim) {
        Entity attacker = causingEntity != null ? causingEntity : directEntity;
        return Component.m_237110_("death.attack." + type.m_203334_().msgId(), victim.m_7755_(), attacker == null ? "" : attacker.m_7755_());
    }
}

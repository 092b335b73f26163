// Stand-in for Forge: EntityAttributeCreationEvent, mod-bus event collecting the attributes of modded living entities.
package net.minecraftforge.event.entity;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();

    public void put(EntityType<? extends LivingEntity> entity, AttributeSupplier map) {
        // Throws only on repeats here; Forge throws for any type vanilla already gives default
        // attributes.
        if (attributes.put(entity, map) != null) {
            throw new IllegalStateException("Duplicate attributes for " + entity);
        }
    }

    public Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributes() {
        return Collections.unmodifiableMap(attributes);
    }
}

/*
 * Declares the mod's three entity types in a DeferredRegister, whose suppliers build each
 * EntityType only when the registry event fires; register must be called with the mod event bus
 * for any of these fields to resolve.
 */
package net.mellalor.valkyrien_space_war.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntity;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;
import net.mellalor.valkyrien_space_war.entity.custom.AlienEntity;

public class ModEntities {
    public static DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "valkyrien_space_war");

    public static RegistryObject<EntityType<AlienEntity>> ALIEN =
            ENTITY_TYPES.register("alien",() -> EntityType.Builder.m_20704_(AlienEntity::new, MobCategory.MONSTER).m_20699_(1f,1f).m_20712_("alien"));
    /**
     * The seat and turret camera are MISC types and pass 0f, 0f to m_20699_, where the alien, a
     * MONSTER type, passes 1f, 1f.
     */
    public static RegistryObject<EntityType<ShipControlSeatEntity>> SHIP_CONTROL_SEAT_ENTITY =
            ENTITY_TYPES.register("ship_control_seat_entity",() -> EntityType.Builder.m_20704_(ShipControlSeatEntity::new, MobCategory.MISC).m_20699_(0f,0f).m_20712_("ship_control_seat_entity"));
    public static RegistryObject<EntityType<TurretCameraEntity>> TURRET_CAMERA_ENTITY =ENTITY_TYPES.register("turret_camera_entity",() -> EntityType.Builder.m_20704_(TurretCameraEntity::new, MobCategory.MISC).m_20699_(0f,0f).m_20712_("turret_camera_entity"));
    /**
     * Call once while the mod is being constructed; until the entity type registry event has
     * fired, get() on these fields fails.
     */
    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
    }
}

/*
 * Holds a DeferredRegister of sound events under the valkyrien_space_war namespace. Each static
 * field is a RegistryObject whose supplier is registered while the class initialises.
 * register(eventBus) must be called with the mod event bus so Forge runs those suppliers during
 * its registry event; a RegistryObject has a value only after that.
 */
package net.mellalor.valkyrien_space_war.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Sound events of the mod. Each name is also the key in sounds.json and the name of its .ogg file.
 */
public class ModSounds {
    /**
     * This namespace and the one in registerSoundEvent's ResourceLocation are separate literals
     * and must stay equal.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "valkyrien_space_war");

    public static final RegistryObject<SoundEvent> WRENCH_SOUND = registerSoundEvent("wrench_sound");
    public static final RegistryObject<SoundEvent> MACHINE_GUN_30MM = registerSoundEvent("machine_gun_30mm");
    public static final RegistryObject<SoundEvent> ELECTRONIC_SHOT_1 = registerSoundEvent("electronic_shot_1");
    public static final RegistryObject<SoundEvent> TURRET_ROTATE = registerSoundEvent("turret_rotate");
    public static final RegistryObject<SoundEvent> ENERGY_SHIELD = registerSoundEvent("energy_shield");
    public static final RegistryObject<SoundEvent> SMALL_VECTOR_THRUSTER = registerSoundEvent("small_vector_thruster");
    public static final RegistryObject<SoundEvent> EXPLOSION_30MM_FAR = registerSoundEvent("explosion_30mm_far");
    public static final RegistryObject<SoundEvent> EXPLOSION_30MM_HE = registerSoundEvent("explosion_30mm_he");

    /**
     * Variable range: how far the sound carries follows the volume it is played with.
     */
    private static RegistryObject<SoundEvent> registerSoundEvent(String name) {
        // The supplier runs later, during registration, not when this field is initialised.
        return SOUND_EVENTS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("valkyrien_space_war", name)));
    }

    /**
     * Call once, during mod construction, before the registry event fires.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}

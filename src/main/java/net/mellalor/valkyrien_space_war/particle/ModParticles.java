/*
 * Registers seven particle types under the valkyrien_space_war namespace through one deferred
 * register and binds each to a client-side factory. Four types carry an options class, and each
 * takes over that class's DESERIALIZER and CODEC so spawn data can be read from network buffers,
 * command text and codec data. The other three are plain SimpleParticleType entries with no extra
 * data. register must attach the register to the mod event bus before registry events fire,
 * because onParticleFactoryRegistration calls get() on every RegistryObject.
 */
package net.mellalor.valkyrien_space_war.particle;

import com.mojang.serialization.Codec;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.particle.explotion.DebrisOptions;
import net.mellalor.valkyrien_space_war.particle.explotion.DebrisParticle;
import net.mellalor.valkyrien_space_war.particle.explotion.ExplosionSmokeOptions;
import net.mellalor.valkyrien_space_war.particle.explotion.ExplosionSmokeParticle;
import net.mellalor.valkyrien_space_war.particle.explotion.HighExplosionOptions;
import net.mellalor.valkyrien_space_war.particle.explotion.HighExplosionParticle;
import net.mellalor.valkyrien_space_war.particle.explotion.MuzzleFlashSmokeOptions;
import net.mellalor.valkyrien_space_war.particle.explotion.MuzzleFlashSmokeParticle;
import net.mellalor.valkyrien_space_war.particle.explotion.ShockwaveParticle;
import net.mellalor.valkyrien_space_war.particle.explotion.SmokeRingParticle;
import net.mellalor.valkyrien_space_war.particle.muzzleflash.MuzzleFlash30mmParticle;

public class ModParticles {

    /**
     * Only suppliers are held until the bus fires the particle registry event, and the string is
     * the namespace for every name registered below.
     */
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES =
            DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "valkyrien_space_war");

    // 30mm 枪口火焰 (无 Options)
    public static final RegistryObject<SimpleParticleType> MUZZLE_FLASH_30MM_PARTICLE =
            PARTICLE_TYPES.register("muzzle_flash_30mm_particle", () ->
                    new SimpleParticleType(false));

    // 爆炸粒子 (有 Options)
    public static final RegistryObject<ParticleType<HighExplosionOptions>> HIGH_EXPLOSION_PARTICLE =
            PARTICLE_TYPES.register("high_explosion_particle", () ->
                    new ParticleType<>(false, HighExplosionOptions.DESERIALIZER) {
                        // The anonymous subclass hands out HighExplosionOptions.CODEC, so codec
                        // reading and writing of this type use the options class's field layout.
                        @Override
                        public Codec<HighExplosionOptions> m_7652_() {
                            return HighExplosionOptions.CODEC;
                        }
                    });

    // 爆炸烟雾
    public static final RegistryObject<ParticleType<ExplosionSmokeOptions>> EXPLOSION_SMOKE_PARTICLE =
            PARTICLE_TYPES.register("explosion_smoke_particle", () ->
                    new ParticleType<>(false, ExplosionSmokeOptions.DESERIALIZER) {
                        @Override
                        public Codec<ExplosionSmokeOptions> m_7652_() {
                            return ExplosionSmokeOptions.CODEC;
                        }
                    });

    // 枪口火焰烟雾
    public static final RegistryObject<ParticleType<MuzzleFlashSmokeOptions>> MUZZLE_FLASH_SMOKE_PARTICLE =
            PARTICLE_TYPES.register("muzzle_flash_smoke_particle", () ->
                    new ParticleType<>(false, MuzzleFlashSmokeOptions.DESERIALIZER) {
                        @Override
                        public Codec<MuzzleFlashSmokeOptions> m_7652_() {
                            return MuzzleFlashSmokeOptions.CODEC;
                        }
                    });

    // 冲击波
    public static final RegistryObject<SimpleParticleType> SHOCKWAVE_PARTICLE =
            PARTICLE_TYPES.register("shockwave_particle", () -> {
                // Builds the same kind of value as the one-line suppliers of the other simple
                // types, with no extra setup before it is returned.
                SimpleParticleType type = new SimpleParticleType(false);
                return type;
            });

    // 碎块
    public static final RegistryObject<ParticleType<DebrisOptions>> DEBRIS_PARTICLE =
            PARTICLE_TYPES.register("debris_particle", () ->
                    new ParticleType<>(false, DebrisOptions.DESERIALIZER) {
                        @Override
                        public Codec<DebrisOptions> m_7652_() {
                            return DebrisOptions.CODEC;
                        }
                    });

    // 烟雾环
    public static final RegistryObject<SimpleParticleType> SMOKE_RING_PARTICLE =
            PARTICLE_TYPES.register("smoke_ring_particle", () ->
                    new SimpleParticleType(false));

    /**
     * Must run once with the mod event bus during setup; without it no entry is created and every
     * get() above fails.
     */
    public static void register(IEventBus eventBus) {
        PARTICLE_TYPES.register(eventBus);
    }

    /**
     * Handler for the client provider event, where each of the seven types gets exactly one
     * provider.
     */
    public static void onParticleFactoryRegistration(final RegisterParticleProvidersEvent event) {
        // 统一注册粒子渲染工厂

        // 简单粒子 - 使用 registerSpecial
        event.registerSpecial(MUZZLE_FLASH_30MM_PARTICLE.get(), (type, world, x, y, z, dx, dy, dz) ->
                new MuzzleFlash30mmParticle.Factory().m_6966_(type, world, x, y, z, dx, dy, dz)
        );

        // 粒子 - 使用 SpriteSet + 构造器引用
        event.registerSpriteSet(HIGH_EXPLOSION_PARTICLE.get(), HighExplosionParticle.Factory::new);
        // registerSpriteSet hands each constructor reference the SpriteSet loaded for that type,
        // and the factories keep it for picking frames.
        event.registerSpriteSet(EXPLOSION_SMOKE_PARTICLE.get(), ExplosionSmokeParticle.Factory::new);
        event.registerSpriteSet(MUZZLE_FLASH_SMOKE_PARTICLE.get(), MuzzleFlashSmokeParticle.Factory::new);
        // SHOCKWAVE_PARTICLE and SMOKE_RING_PARTICLE are simple types, yet they still get a sprite
        // set this way.
        event.registerSpriteSet(SHOCKWAVE_PARTICLE.get(), ShockwaveParticle.Factory::new);

        // DebrisParticle's factory also receives a sprite set, but its particles draw the texture
        // of the block named in DebrisOptions.
        event.registerSpriteSet(DEBRIS_PARTICLE.get(), DebrisParticle.Factory::new);
        event.registerSpriteSet(SMOKE_RING_PARTICLE.get(), SmokeRingParticle.Factory::new);
    }
}

/*
 * Holds the deferred registers for point-of-interest types and villager professions under the
 * valkyrien_space_war namespace. register attaches both to the given event bus, so entries added
 * to POI_TYPES and VILLAGER_PROFESSIONS get registered when that bus fires.
 */
package net.mellalor.valkyrien_space_war.villager;

import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 模组村民 注册 集合
 */
public class ModVillagers {
    // 声明 兴趣点 延迟注册器
    public static final DeferredRegister<PoiType> POI_TYPES = DeferredRegister.create(ForgeRegistries.POI_TYPES, "valkyrien_space_war");
    // 声明 村民职业 延迟注册器
    public static final DeferredRegister<VillagerProfession> VILLAGER_PROFESSIONS = DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "valkyrien_space_war");

    // 注册 延迟注册器
    public static void register(IEventBus eventBus) {
        // 事件总线
        POI_TYPES.register(eventBus);
        VILLAGER_PROFESSIONS.register(eventBus);
    }


}

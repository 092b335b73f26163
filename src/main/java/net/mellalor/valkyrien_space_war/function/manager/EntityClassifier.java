/*
 * Sorts entities into monster, animal, player or other by their entity type. Two fixed sets and
 * one player type are copied into a lookup map once when the class initializes, and classify is
 * then a single map read, with any type not listed falling back to OTHER.
 */
package net.mellalor.valkyrien_space_war.function.manager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityClassifier {
    // 怪物的实体类型集合
    public static final Set<EntityType<?>> MONSTER_TYPES = Set.of(
            EntityType.f_20501_,
            EntityType.f_20524_,
            EntityType.f_20558_,
            EntityType.f_20566_,
            EntityType.f_20479_,
            EntityType.f_20554_,
            EntityType.f_20495_,
            EntityType.f_20551_,
            EntityType.f_20453_,
            EntityType.f_20468_,
            EntityType.f_20526_,
            EntityType.f_20509_,
            EntityType.f_20493_,
            EntityType.f_20568_,
            EntityType.f_20513_,
            EntityType.f_20518_,
            EntityType.f_20458_,
            EntityType.f_20481_,
            EntityType.f_20455_,
            EntityType.f_20563_,
            EntityType.f_20521_,
            EntityType.f_20523_,
            EntityType.f_20567_,
            EntityType.f_20491_,
            EntityType.f_20456_,
            EntityType.f_20500_,
            EntityType.f_20511_,
            EntityType.f_20512_,
            EntityType.f_20531_,
            EntityType.f_217015_,
            EntityType.f_20565_,
            EntityType.f_20496_
    );

    // 动物的实体类型集合
    public static final Set<EntityType<?>> ANIMAL_TYPES = Set.of(
            EntityType.f_20557_,
            EntityType.f_20510_,
            EntityType.f_20520_,
            EntityType.f_20555_,
            EntityType.f_20517_,
            EntityType.f_20457_,
            EntityType.f_20560_,
            EntityType.f_20503_,
            EntityType.f_20466_,
            EntityType.f_20488_,
            EntityType.f_20452_,
            EntityType.f_20507_,
            EntityType.f_20514_,
            EntityType.f_20505_,
            EntityType.f_20553_,
            EntityType.f_20499_,
            EntityType.f_20508_,
            EntityType.f_20490_,
            EntityType.f_20559_,
            EntityType.f_20550_,
            EntityType.f_147039_,
            EntityType.f_147035_,
            EntityType.f_217012_,
            EntityType.f_271264_
    );

    // 玩家的实体类型
    public static final EntityType<?> PLAYER_TYPE = EntityType.f_20532_;

    // 分类结果枚举
    public enum Category {
        /**
         * OTHER is never stored in the map; it only comes from the getOrDefault fallback.
         */
        MONSTER, ANIMAL, PLAYER, OTHER
    }

    // 缓存实体类型到分类的映射，提升性能
    private static final Map<EntityType<?>, Category> TYPE_CACHE = new HashMap<>();

    static {
        // Set.of rejects duplicate or null elements, so a repeated entry fails class
        // initialization; a type in both sets would still pass and end up ANIMAL, since that loop
        // runs second and overwrites the key.
        MONSTER_TYPES.forEach(t -> TYPE_CACHE.put(t, Category.MONSTER));
        ANIMAL_TYPES.forEach(t -> TYPE_CACHE.put(t, Category.ANIMAL));
        // Runs last, so PLAYER wins over any earlier entry for the same type.
        TYPE_CACHE.put(PLAYER_TYPE, Category.PLAYER);
    }

    // 主分类方法
    public static Category classify(Entity entity) {
        // The map is only written in the static block, so lookups after initialization see a fixed
        // table; a null entity throws before the lookup.
        return TYPE_CACHE.getOrDefault(entity.m_6095_(), Category.OTHER);
    }
}

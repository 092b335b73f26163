/*
 * Registers each of the mod's items through one DeferredRegister in the valkyrien_space_war
 * namespace. Each item is a RegistryObject whose supplier builds it only when Forge fires the item
 * registry event. The tools and guns get properties limited to one per stack, the ammunition and
 * plain items keep default properties, and the spawn egg is tied to ModEntities.ALIEN. register
 * must receive the mod event bus before registration begins, or none of these entries are created.
 */
package net.mellalor.valkyrien_space_war.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.item.projectile.ItemVsswProjectile;
import net.mellalor.valkyrien_space_war.item.projectile.machinegun.Item30MmAP;
import net.mellalor.valkyrien_space_war.item.projectile.machinegun.Item30MmHE;
import net.mellalor.valkyrien_space_war.item.projectile.machinegun.Item30MmHEDP;
import net.mellalor.valkyrien_space_war.item.projectile.machinegun.Item30MmHEI;
import net.mellalor.valkyrien_space_war.item.tool.ModWrench;
import net.mellalor.valkyrien_space_war.item.tool.P2PConnector;
import net.mellalor.valkyrien_space_war.item.tool.Riveter;
import net.mellalor.valkyrien_space_war.item.weapon.GravityGun;
import net.mellalor.valkyrien_space_war.item.weapon.VSSWTestGun;

/**
 * The holders are public static finals, so any class can reach an item, but only through get()
 * after registration.
 */
public class ModItems {
    /**
     * Each name registered below becomes valkyrien_space_war:<name>; these are the ids the tag
     * provider and the creative tab resolve through get().
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "valkyrien_space_war");

    /**
     * 外星人生成蛋
     * 使用 ForgeSpawnEggItem 并指定正确的构造参数
     */
    public static final RegistryObject<Item> ALIEN_SPAWN_EGG = ITEMS.register("alien_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.ALIEN, 0x555555, 0xCCCCCC, new Item.Properties()));

    /**
     * P2P 连接器
     */
    public static final RegistryObject<P2PConnector> P2P_CONNECTOR = ITEMS.register("p2p_connector",
            () -> new P2PConnector(new Item.Properties().m_41487_(1)));

    /**
     * Built like the connector and the wrench, with one-per-stack properties.
     */
    public static final RegistryObject<Riveter> RIVETER = ITEMS.register("riveter",
            () -> new Riveter(new Item.Properties().m_41487_(1)));

    /**
     * 扳手
     */
    public static final RegistryObject<ModWrench> WRENCH = ITEMS.register("wrench",
            () -> new ModWrench(new Item.Properties().m_41487_(1)));

    /**
     * 重力枪（物品）
     */
    public static final RegistryObject<GravityGun> GRAVITY_GUN = ITEMS.register("gravity_gun",
            () -> new GravityGun(new Item.Properties().m_41487_(1)));

    /**
     * 测试枪（物品）
     */
    public static final RegistryObject<VSSWTestGun> TEST_GUN = ITEMS.register("test_gun",
            () -> new VSSWTestGun(new Item.Properties().m_41487_(1)));


    /**
     * A plain Item with no behaviour of its own; ModItemTags puts it in the record_disc tag.
     */
    public static final RegistryObject<Item> RECORD_DISC = ITEMS.register("record_disc",
            () -> new Item(new Item.Properties()));

    /**
     * 30mm弹壳
     */
    public static final RegistryObject<Item> SHELL_30MM = ITEMS.register("shell_30mm",
            () -> new Item(new Item.Properties()));

    // ==================== 弹丸物品注册 ====================

    /**
     * 30mm穿甲弹
     * 用于机枪
     */
    public static final RegistryObject<ItemVsswProjectile> PROJECTILE_30MM_AP = ITEMS.register("projectile_30mm_ap",
            () -> new Item30MmAP(new Item.Properties()));

    /**
     * 30mm高爆弹
     * 用于机枪
     */
    public static final RegistryObject<ItemVsswProjectile> PROJECTILE_30MM_HE = ITEMS.register("projectile_30mm_he",
            () -> new Item30MmHE(new Item.Properties()));

    /**
     * 30mm高爆两用弹
     * 用于机枪
     */
    public static final RegistryObject<ItemVsswProjectile> PROJECTILE_30MM_HEDP = ITEMS.register("projectile_30mm_hedp",
            () -> new Item30MmHEDP(new Item.Properties()));

    /**
     * 30mm高爆燃烧弹
     * 用于机枪
     */
    public static final RegistryObject<ItemVsswProjectile> PROJECTILE_30MM_HEI = ITEMS.register("projectile_30mm_hei",
            () -> new Item30MmHEI(new Item.Properties()));

    /**
     * Call once with the mod event bus during mod construction; the suppliers above run later,
     * when the registry event fires.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}

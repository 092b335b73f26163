/*
 * Declares the mod's menu types in one deferred register in the valkyrien_space_war namespace.
 * Each entry is built through IForgeMenuType.create, whose factory gets a window id, the player's
 * inventory and an extra-data buffer. Every factory shown reads one value from that buffer with
 * m_130135_ and passes it to m_7702_ on the level reached through inv.f_35978_. It then casts the
 * result to its block-entity class and hands it to the menu's constructor. register must attach
 * the deferred register to the event bus before any of these RegistryObjects can be resolved.
 */
package net.mellalor.valkyrien_space_war.screen;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.IContainerFactory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;
import net.mellalor.valkyrien_space_war.block.energy_shield.EnergyShieldMenu;
import net.mellalor.valkyrien_space_war.block.flight_control.base.AbstractFlightControlBE;
import net.mellalor.valkyrien_space_war.block.flight_control.base.FlightControlMenu;
import net.mellalor.valkyrien_space_war.block.joint.base.AbstractServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.client.ServoMotorMenu;
import net.mellalor.valkyrien_space_war.block.record.RecordManagerBE;
import net.mellalor.valkyrien_space_war.block.record.RecordManagerMenu;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelReceiverBe;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelSenderBe;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelSenderMenu;
import net.mellalor.valkyrien_space_war.block.seat.base.BaseShipControlSeatBE;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatMenu;
import net.mellalor.valkyrien_space_war.block.thruster.base.AbstractThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.base.menu.VectorThrusterMenu;
import net.mellalor.valkyrien_space_war.block.thruster.normal.FakeThrusterBe;
import net.mellalor.valkyrien_space_war.block.turret.base.AbstractTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.energy.EnergyTurretMenu;
import net.mellalor.valkyrien_space_war.block.turret.gauss.GaussCannonMenu;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretMenu;

public class ModMenuTypes {
    /**
     * Every entry below shares this register, so its namespace and its bus attachment apply to all
     * of them, and each registry name must be unique within it.
     */
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "valkyrien_space_war");

    /**
     * If m_7702_ returns an object of another class, the cast throws ClassCastException; a null
     * result passes the cast and reaches the EnergyShieldMenu constructor as null.
     */
    public static final RegistryObject<MenuType<EnergyShieldMenu>> ENERGY_SHIELD_MENU =
            MENUS.register("energy_shield_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new EnergyShieldMenu(windowId, inv,
                            (AbstractEnergyShieldBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    /**
     * The Gauss and energy turret menus both cast to AbstractTurretBE, so either menu accepts any
     * block entity of that base class for the value read.
     */
    public static final RegistryObject<MenuType<GaussCannonMenu>> GAUSS_TURRET_MENU =
            MENUS.register("gauss_turret_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new GaussCannonMenu(windowId, inv,
                            (AbstractTurretBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    public static final RegistryObject<MenuType<EnergyTurretMenu>> ENERGY_TURRET_MENU =
            MENUS.register("energy_turret_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new EnergyTurretMenu(windowId, inv,
                            (AbstractTurretBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    /**
     * Casts to the concrete MachineGunTurretBE rather than AbstractTurretBE, so any other turret
     * class found there makes the cast fail.
     */
    public static final RegistryObject<MenuType<MachineGunTurretMenu>> MACHINE_GUN_TURRET_MENU =
            MENUS.register("machine_gun_turret_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new MachineGunTurretMenu(windowId, inv,
                            (MachineGunTurretBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    public static final RegistryObject<MenuType<VectorThrusterMenu>> VECTOR_THRUSTER_MENU =
            MENUS.register("vector_thruster_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new VectorThrusterMenu(windowId, inv,
                            (AbstractThrusterBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    /**
     * FakeThrusterBe.Menu receives an AbstractThrusterBE, the same base class the vector thruster
     * uses, not FakeThrusterBe itself.
     */
    public static final RegistryObject<MenuType<FakeThrusterBe.Menu>> FAKE_THRUSTER_MENU =
            MENUS.register("fake_thruster_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new FakeThrusterBe.Menu(windowId, inv,
                            (AbstractThrusterBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    /**
     * Registered under "record_menu", which differs from the field name; the string, not the
     * field, is the registry id.
     */
    public static final RegistryObject<MenuType<RecordManagerMenu>> RECORD_MANAGER_MENU =
            MENUS.register("record_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new RecordManagerMenu(windowId, inv,
                            (RecordManagerBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    public static final RegistryObject<MenuType<FlightControlMenu>> FLIGHT_CONTROL_MENU =
            MENUS.register("flight_control_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new FlightControlMenu(windowId, inv,
                            (AbstractFlightControlBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    public static final RegistryObject<MenuType<ServoMotorMenu>> SERVO_MOTOR_MENU =
            MENUS.register("servo_motor_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new ServoMotorMenu(windowId, inv,
                            (AbstractServoMotorBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    /**
     * The field name mentions an rs channel, but the factory builds a ShipControlSeatMenu from a
     * BaseShipControlSeatBE under the id "seat_rs_channel_menu".
     */
    public static final RegistryObject<MenuType<ShipControlSeatMenu>> SEAT_RS_CHANNEL_MENU =
            MENUS.register("seat_rs_channel_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new ShipControlSeatMenu(windowId, inv,
                            (BaseShipControlSeatBE) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    public static final RegistryObject<MenuType<RsChannelSenderMenu>> RS_CHANNEL_SENDER_MENU =
            MENUS.register("rs_channel_sender_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new RsChannelSenderMenu(windowId, inv,
                            (RsChannelSenderBe) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));
    /**
     * The receiver menu is the nested RsChannelReceiverBe.Menu, cast to RsChannelReceiverBe, while
     * the sender uses the top-level RsChannelSenderMenu.
     */
    public static final RegistryObject<MenuType<RsChannelReceiverBe.Menu>> RS_CHANNEL_RECEIVER_MENU =
            MENUS.register("rs_channel_receiver_menu",
                    () -> IForgeMenuType.create((windowId, inv, data) -> new RsChannelReceiverBe.Menu(windowId, inv,
                            (RsChannelReceiverBe) inv.f_35978_.m_9236_().m_7702_(data.m_130135_()))));

    private static <T extends AbstractContainerMenu>RegistryObject<MenuType<T>> registryMenuType( String name, IContainerFactory<T> factory) {
        return MENUS.register(name, () -> IForgeMenuType.create(factory));
    }

    /**
     * Attaches MENUS to eventBus; until registration runs on that bus, none of the RegistryObjects
     * above hold a MenuType.
     */
    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }
}

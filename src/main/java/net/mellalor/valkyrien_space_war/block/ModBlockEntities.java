/*
 * Declares the mod's block entity types in one deferred register and attaches that register to the
 * mod event bus. Each static field is a RegistryObject whose supplier builds a BlockEntityType
 * from a constructor reference and one or more blocks taken from ModBlocks. Loading the class
 * builds none of these types. The suppliers run only after register has attached BLOCK_ENTITIES to
 * the bus and Forge fires registration for block entity types. Code elsewhere reads a type through
 * the field's get(), which works only after that registration has happened.
 */
package net.mellalor.valkyrien_space_war.block;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBE;
import net.mellalor.valkyrien_space_war.block.flight_control.BasicFlightControlComputerBE;
import net.mellalor.valkyrien_space_war.block.flight_control.CreativeFlightControlComputerBE;
import net.mellalor.valkyrien_space_war.block.joint.ServoAlmightyBE;
import net.mellalor.valkyrien_space_war.block.joint.ServoCylinderBE;
import net.mellalor.valkyrien_space_war.block.joint.ServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.ThreeAxisServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.TwoAxisServoMotorBE;
import net.mellalor.valkyrien_space_war.block.monitors.FullSizeMonitorBE;
import net.mellalor.valkyrien_space_war.block.monitors.LargeHorizontalMonitorBE;
import net.mellalor.valkyrien_space_war.block.monitors.SmallMonitorBE;
import net.mellalor.valkyrien_space_war.block.radar.CreativeModeRadarBE;
import net.mellalor.valkyrien_space_war.block.record.RecordManagerBE;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelReceiverBe;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelSenderBe;
import net.mellalor.valkyrien_space_war.block.seat.ShipControlSeat_1_BE;
import net.mellalor.valkyrien_space_war.block.thruster.normal.FakeThrusterBe;
import net.mellalor.valkyrien_space_war.block.thruster.normal.NormalThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.vector.large.LargeVectorThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.vector.normal.NormalVectorThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.vector.small.SmallVectorThrusterBE;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.gauss.BasicGaussCannonBE;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretBE;

public class ModBlockEntities {
    /**
     * Static fields are set in the order they are declared, so this register has to stay above
     * every entry below. If it were moved lower, the register calls would run on a null field and
     * loading the class would fail. Each string id passed to register becomes a path under the
     * valkyrien_space_war namespace.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "valkyrien_space_war");

    /**
     * The register keeps this lambda and does not run it here. It is called during registration,
     * and only then does ModBlocks.MY_TEST_MACHINE.get() run, so that block has to be registered
     * by then. The builder call m_155273_ takes the constructor reference used to create an
     * AbstractEnergyShieldBE for each placed block, plus the blocks the type is valid for.
     * m_58966_ is then called with null, and its result is what the register stores.
     */
    public static final RegistryObject<BlockEntityType<AbstractEnergyShieldBE>> MY_TEST_MACHINE_BE =
            BLOCK_ENTITIES.register("my_test_machine_be", () ->
                    BlockEntityType.Builder.m_155273_(AbstractEnergyShieldBE::new,
                            ModBlocks.MY_TEST_MACHINE.get()).m_58966_(null));

    /**
     * Follows the same shape as the entry above: registry id, constructor reference, the matching
     * ModBlocks entry, then m_58966_(null). Adding a block entity means copying this shape and
     * naming the block that should own the new entity class.
     */
    public static final RegistryObject<BlockEntityType<ShipControlSeat_1_BE>> SHIP_CONTROL_SEAT_1_BE =
            BLOCK_ENTITIES.register("ship_control_seat_1_be", () ->
                    BlockEntityType.Builder.m_155273_(ShipControlSeat_1_BE::new,
                            ModBlocks.SHIP_CONTROL_SEAT_1.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<CreativeFlightControlComputerBE>> CREATIVE_FLIGHT_CONTROL_COMPUTER_BE =
            BLOCK_ENTITIES.register("creative_flight_control_computer_be", () ->
                    BlockEntityType.Builder.m_155273_(CreativeFlightControlComputerBE::new,
                            ModBlocks.CREATIVE_FLIGHT_CONTROL_COMPUTER.get()).m_58966_(null));
    /**
     * The Java field name drops the _BE suffix while its registry id keeps it. Callers refer to
     * the field name, and the string is the id the game registers.
     */
    public static final RegistryObject<BlockEntityType<BasicFlightControlComputerBE>> BASIC_FLIGHT_CONTROL_COMPUTER =
            BLOCK_ENTITIES.register("basic_flight_control_computer_be", () ->
                    BlockEntityType.Builder.m_155273_(BasicFlightControlComputerBE::new,
                            ModBlocks.BASIC_FLIGHT_CONTROL_COMPUTER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<LargeHorizontalMonitorBE>> LARGE_HORIZONTAL_MONITOR_BE =
            BLOCK_ENTITIES.register("large_horizontal_monitor_be", () ->
                    BlockEntityType.Builder.m_155273_(LargeHorizontalMonitorBE::new,
                            ModBlocks.LARGE_HORIZONTAL_MONITOR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<FullSizeMonitorBE>> FULL_SIZE_MONITOR_BE =
            BLOCK_ENTITIES.register("full_size_monitor_be", () ->
                    BlockEntityType.Builder.m_155273_(FullSizeMonitorBE::new,
                            ModBlocks.FULL_SIZE_MONITOR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<SmallMonitorBE>> SMALL_MONITOR_BE =
            BLOCK_ENTITIES.register("small_monitor_be", () ->
                    BlockEntityType.Builder.m_155273_(SmallMonitorBE::new,
                            ModBlocks.SMALL_MONITOR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<RsChannelSenderBe>> RS_CHANNEL_SENDER_BE =
            BLOCK_ENTITIES.register("rs_channel_sender_be", () ->
                    BlockEntityType.Builder.m_155273_(RsChannelSenderBe::new,
                            ModBlocks.RS_CHANNEL_SENDER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<RsChannelReceiverBe>> RS_CHANNEL_RECEIVER_BE =
            BLOCK_ENTITIES.register("rs_channel_receiver_be", () ->
                    BlockEntityType.Builder.m_155273_(RsChannelReceiverBe::new,
                            ModBlocks.RS_CHANNEL_RECEIVER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<CreativeModeRadarBE>> CREATIVE_MODE_RADAR_BE =
            BLOCK_ENTITIES.register("creative_mode_radar_be", () ->
                    BlockEntityType.Builder.m_155273_(CreativeModeRadarBE::new,
                            ModBlocks.CREATIVE_MODE_RADAR.get()).m_58966_(null));
    /**
     * The field and id say turret, while the entity class and the block say cannon. The builder
     * pairs BasicGaussCannonBE with ModBlocks.BASIC_GAUSS_CANNON.
     */
    public static final RegistryObject<BlockEntityType<BasicGaussCannonBE>> BASIC_GAUSS_TURRET_BE =
            BLOCK_ENTITIES.register("basic_gauss_turret_be", () ->
                    BlockEntityType.Builder.m_155273_(BasicGaussCannonBE::new,
                            ModBlocks.BASIC_GAUSS_CANNON.get()).m_58966_(null));
    /**
     * Two blocks are passed here, so BASIC_ENERGY_TURRET and LUV_ENERGY_TURRET share this one type
     * and both create BasicEnergyTurretBE. The entity type alone therefore cannot tell the two
     * blocks apart.
     */
    public static final RegistryObject<BlockEntityType<BasicEnergyTurretBE>> BASIC_ENERGY_TURRET_BE =
            BLOCK_ENTITIES.register("basic_energy_turret_be", () ->
                    BlockEntityType.Builder.m_155273_(BasicEnergyTurretBE::new,
                            ModBlocks.BASIC_ENERGY_TURRET.get(),ModBlocks.LUV_ENERGY_TURRET.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<MachineGunTurretBE>> MACHINE_GUN_TURRET_BE =
            BLOCK_ENTITIES.register("machine_gun_turret_be", () ->
                    BlockEntityType.Builder.m_155273_(MachineGunTurretBE::new,
                            ModBlocks.MACHINE_GUN_TURRET.get()).m_58966_(null));
    /**
     * The three vector thruster sizes get three separate types, one block each, unlike the energy
     * turrets above that share one type.
     */
    public static final RegistryObject<BlockEntityType<SmallVectorThrusterBE>> SMALL_VECTOR_THRUSTER_BE =
            BLOCK_ENTITIES.register("small_vector_thruster_be", () ->
                    BlockEntityType.Builder.m_155273_(SmallVectorThrusterBE::new,
                            ModBlocks.SMALL_VECTOR_THRUSTER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<NormalVectorThrusterBE>> NORMAL_VECTOR_THRUSTER_BE =
            BLOCK_ENTITIES.register("normal_vector_thruster_be", () ->
                    BlockEntityType.Builder.m_155273_(NormalVectorThrusterBE::new,
                            ModBlocks.NORMAL_VECTOR_THRUSTER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<LargeVectorThrusterBE>> LARGE_VECTOR_THRUSTER_BE =
            BLOCK_ENTITIES.register("large_vector_thruster_be", () ->
                    BlockEntityType.Builder.m_155273_(LargeVectorThrusterBE::new,
                            ModBlocks.LARGE_VECTOR_THRUSTER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<NormalThrusterBE>> NORMAL_THRUSTER_BE =
            BLOCK_ENTITIES.register("normal_thruster_be", () ->
                    BlockEntityType.Builder.m_155273_(NormalThrusterBE::new,
                            ModBlocks.NORMAL_THRUSTER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<FakeThrusterBe>> FAKE_THRUSTER_BE =
            BLOCK_ENTITIES.register("fake_thruster_be", () ->
                    BlockEntityType.Builder.m_155273_(FakeThrusterBe::new,
                            ModBlocks.FAKE_THRUSTER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<RecordManagerBE>> RECORD_MANAGER_BE =
            BLOCK_ENTITIES.register("record_manager_be", () ->
                    BlockEntityType.Builder.m_155273_(RecordManagerBE::new,
                            ModBlocks.RECORD_MANAGER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ServoMotorBE>> SERVO_MOTOR_BE =
            BLOCK_ENTITIES.register("servo_motor_be", () ->
                    BlockEntityType.Builder.m_155273_(ServoMotorBE::new,
                            ModBlocks.SERVO_MOTOR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ServoCylinderBE>> SERVO_CYLINDER_BE =
            BLOCK_ENTITIES.register("servo_cylinder_be", () ->
                    BlockEntityType.Builder.m_155273_(ServoCylinderBE::new,
                            ModBlocks.SERVO_CYLINDER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<TwoAxisServoMotorBE>> TWO_AXIS_SERVO_MOTOR_BE =
            BLOCK_ENTITIES.register("two_axis_servo_motor_be", () ->
                    BlockEntityType.Builder.m_155273_(TwoAxisServoMotorBE::new,
                            ModBlocks.TWO_AXIS_SERVO_MOTOR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ThreeAxisServoMotorBE>> THREE_AXIS_SERVO_MOTOR_BE =
            BLOCK_ENTITIES.register("three_axis_servo_motor_be", () ->
                    BlockEntityType.Builder.m_155273_(ThreeAxisServoMotorBE::new,
                            ModBlocks.THREE_AXIS_SERVO_MOTOR.get()).m_58966_(null));
    /**
     * New entries can go anywhere after BLOCK_ENTITIES. All static fields are initialised when the
     * class loads, which happens before register can be called, so every entry is already in the
     * register when it is attached to the bus.
     */
    public static final RegistryObject<BlockEntityType<ServoAlmightyBE>> SERVO_ALMIGHTY_BE =
            BLOCK_ENTITIES.register("servo_almighty_be", () ->
                    BlockEntityType.Builder.m_155273_(ServoAlmightyBE::new,
                            ModBlocks.SERVO_ALMIGHTY.get()).m_58966_(null));




    /**
     * Call this once with the mod event bus while the mod is being constructed, before
     * registration events fire. If it is never called, none of the suppliers above run and get()
     * on any of these fields fails.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}

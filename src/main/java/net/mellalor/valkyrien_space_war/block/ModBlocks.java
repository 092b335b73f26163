/*
 * Registers the mod's blocks under the "valkyrien_space_war" namespace through a Forge
 * DeferredRegister, and gives each block an item in ModItems.ITEMS. Every static field is built by
 * one of two helpers while the class initializes. registerBlock adds a plain BlockItem through
 * registerBlockItem, while registerBlockWithJavaItem takes a factory that builds a custom item
 * class from the block. The lambdas are only stored at that point, and Forge calls them later
 * during registry events once register(eventBus) has attached BLOCKS to the mod bus. Every block
 * starts from the same BlockBehaviour.Properties chain.
 */
package net.mellalor.valkyrien_space_war.block;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.block.assembler.ShipAssembler;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShield;
import net.mellalor.valkyrien_space_war.block.flight_control.BasicFlightControlComputer;
import net.mellalor.valkyrien_space_war.block.flight_control.CreativeFlightControlComputer;
import net.mellalor.valkyrien_space_war.block.joint.JointMotorItem;
import net.mellalor.valkyrien_space_war.block.joint.ServoAlmighty;
import net.mellalor.valkyrien_space_war.block.joint.ServoCylinder;
import net.mellalor.valkyrien_space_war.block.joint.ServoCylinderItem;
import net.mellalor.valkyrien_space_war.block.joint.ServoMotor;
import net.mellalor.valkyrien_space_war.block.joint.ServoMotorItem;
import net.mellalor.valkyrien_space_war.block.joint.ThreeAxisServoMotor;
import net.mellalor.valkyrien_space_war.block.joint.TwoAxisServoMotor;
import net.mellalor.valkyrien_space_war.block.monitors.FullSizeMonitor;
import net.mellalor.valkyrien_space_war.block.monitors.LargeHorizontalMonitor;
import net.mellalor.valkyrien_space_war.block.monitors.SmallMonitor;
import net.mellalor.valkyrien_space_war.block.radar.CreativeModeRadar;
import net.mellalor.valkyrien_space_war.block.record.RecordManagerBlock;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelReceiver;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelSender;
import net.mellalor.valkyrien_space_war.block.seat.ShipControlSeat_1;
import net.mellalor.valkyrien_space_war.block.seat.model.ShipControlSeat_1_Item;
import net.mellalor.valkyrien_space_war.block.thruster.normal.FakeThruster;
import net.mellalor.valkyrien_space_war.block.thruster.normal.FakeThrusterItem;
import net.mellalor.valkyrien_space_war.block.thruster.normal.NormalThruster;
import net.mellalor.valkyrien_space_war.block.thruster.normal.NormalThrusterItem;
import net.mellalor.valkyrien_space_war.block.thruster.vector.large.LargeVectorThruster;
import net.mellalor.valkyrien_space_war.block.thruster.vector.large.LargeVectorThrusterItem;
import net.mellalor.valkyrien_space_war.block.thruster.vector.normal.NormalVectorThruster;
import net.mellalor.valkyrien_space_war.block.thruster.vector.normal.NormalVectorThrusterItem;
import net.mellalor.valkyrien_space_war.block.thruster.vector.small.SmallVectorThruster;
import net.mellalor.valkyrien_space_war.block.thruster.vector.small.SmallVectorThrusterItem;
import net.mellalor.valkyrien_space_war.block.turret.energy.BaseEnergyTurretItem;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurret;
import net.mellalor.valkyrien_space_war.block.turret.gauss.BasicGaussCannon;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurret;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretItem;
import net.mellalor.valkyrien_space_war.item.ModItems;

public class ModBlocks {
    /**
     * Static fields initialize in textual order, so this register must stay above every field that
     * calls registerBlock or registerBlockWithJavaItem. Otherwise those calls would see a null
     * BLOCKS. The namespace string is repeated literally in the ResourceLocations below, so the
     * two must stay equal for the texture paths to resolve in the same namespace.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "valkyrien_space_war");

    /**
     * The registry name and the texture file share the name my_test_machine, even though the block
     * built is an AbstractEnergyShield. It takes the same kind of long-like, int and texture
     * arguments as the energy turrets further down. Because it goes through registerBlock, it gets
     * a plain BlockItem rather than a custom item.
     */
    public static final RegistryObject<Block> MY_TEST_MACHINE = registerBlock("my_test_machine",
        ()->new AbstractEnergyShield(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_(),
            250000000,5, new ResourceLocation("valkyrien_space_war","textures/block/my_test_machine.png")));

    /**
     * The creative and basic flight control computers are separate block classes with identical
     * properties. Any difference between them comes from their own classes, not from this
     * registration.
     */
    public static final RegistryObject<Block> CREATIVE_FLIGHT_CONTROL_COMPUTER = registerBlock("creative_flight_control_computer",
            ()->new CreativeFlightControlComputer(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    public static final RegistryObject<Block> BASIC_FLIGHT_CONTROL_COMPUTER = registerBlock("basic_flight_control_computer",
            ()->new BasicFlightControlComputer(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    //显示器
    public static final RegistryObject<Block> LARGE_HORIZONTAL_MONITOR = registerBlock("large_horizontal_monitor",
            ()->new LargeHorizontalMonitor(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    /**
     * Each monitor size is its own block class and registry name, and each gets a plain BlockItem.
     */
    public static final RegistryObject<Block> FULL_SIZE_MONITOR = registerBlock("full_size_monitor",
            ()->new FullSizeMonitor(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    public static final RegistryObject<Block> SMALL_MONITOR = registerBlock("small_monitor",
            ()->new SmallMonitor(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    /**
     * The sender and the receiver are registered as two separate blocks, each with its own
     * BlockItem.
     */
    public static final RegistryObject<Block> RS_CHANNEL_SENDER = registerBlock("rs_channel_sender",
            ()->new RsChannelSender(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    public static final RegistryObject<Block> RS_CHANNEL_RECEIVER = registerBlock("rs_channel_receiver",
            ()->new RsChannelReceiver(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    //雷达
    public static final RegistryObject<Block> CREATIVE_MODE_RADAR = registerBlock("creative_mode_radar",
            ()->new CreativeModeRadar(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));

    //=====================================火炮======================================
    public static final RegistryObject<Block> BASIC_GAUSS_CANNON = registerBlock("basic_gauss_cannon",
            ()->new BasicGaussCannon(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    //航天飞机档案管理员。。
    public static final RegistryObject<Block> RECORD_MANAGER = registerBlock("record_manager",
            ()->new RecordManagerBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    //伺服关节
    public static final RegistryObject<Block> SERVO_MOTOR = registerBlockWithJavaItem("servo_motor", ()-> new ServoMotor(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            jointMotor -> new ServoMotorItem(jointMotor, new Item.Properties()));
    /**
     * The lambda parameter is named jointMotor, but here it receives the ServoCylinder instance
     * built by the supplier above.
     */
    public static final RegistryObject<Block> SERVO_CYLINDER = registerBlockWithJavaItem("servo_cylinder", ()-> new ServoCylinder(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            jointMotor -> new ServoCylinderItem(jointMotor, new Item.Properties()));
    /**
     * The two-axis, three-axis and almighty servos share the generic JointMotorItem. Only
     * ServoMotor and ServoCylinder use dedicated item classes.
     */
    public static final RegistryObject<Block> TWO_AXIS_SERVO_MOTOR = registerBlockWithJavaItem("two_axis_servo_motor", ()-> new TwoAxisServoMotor(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            jointMotor -> new JointMotorItem(jointMotor, new Item.Properties()));
    public static final RegistryObject<Block> THREE_AXIS_SERVO_MOTOR = registerBlockWithJavaItem("three_axis_servo_motor", ()-> new ThreeAxisServoMotor(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            jointMotor -> new JointMotorItem(jointMotor, new Item.Properties()));
    public static final RegistryObject<Block> SERVO_ALMIGHTY = registerBlockWithJavaItem("servo_almighty", ()-> new ServoAlmighty(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            jointMotor -> new JointMotorItem(jointMotor, new Item.Properties()));

    /**
     * The ship assembler gets a plain BlockItem.
     */
    public static final RegistryObject<Block> SHIP_ASSEMBLER = registerBlock("ship_assembler",
            ()-> new ShipAssembler(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()));
    /**
     * The seat's custom item class is imported from the seat.model package, not from the seat
     * package itself.
     */
    public static final RegistryObject<Block> SHIP_CONTROL_SEAT_1 = registerBlockWithJavaItem("ship_control_seat_1",
            ()-> new ShipControlSeat_1(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            seat -> new ShipControlSeat_1_Item(seat, new Item.Properties()));
    /**
     * BasicEnergyTurret receives a long, an int and a texture path named after the registry entry.
     * Its item is built from the finished block instance when Forge fills the item registry.
     */
    public static final RegistryObject<Block> BASIC_ENERGY_TURRET = registerBlockWithJavaItem("basic_energy_turret",
            ()-> new BasicEnergyTurret(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_(),
                    250000000L,5, new ResourceLocation("valkyrien_space_war","textures/block/basic_energy_turret.png")),
            asEnergyTurret -> new BaseEnergyTurretItem(asEnergyTurret, new Item.Properties()));
    /**
     * This reuses the BasicEnergyTurret class. It differs from the basic turret only in its
     * arguments: 1000000000L instead of 250000000L, 6 instead of 5, and its own texture path. Any
     * change in behaviour between the two turrets therefore comes from these constructor values.
     */
    public static final RegistryObject<Block> LUV_ENERGY_TURRET = registerBlockWithJavaItem("luv_energy_turret",
            ()-> new BasicEnergyTurret(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_(),
                    1000000000L,6, new ResourceLocation("valkyrien_space_war","textures/block/luv_energy_turret.png")),
            asEnergyTurret -> new BaseEnergyTurretItem(asEnergyTurret, new Item.Properties()));
    public static final RegistryObject<Block> MACHINE_GUN_TURRET = registerBlockWithJavaItem("machine_gun_turret",
            ()-> new MachineGunTurret(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            machineGunTurret -> new MachineGunTurretItem(machineGunTurret, new Item.Properties()));

    //推进器阶级
    public static final RegistryObject<Block> SMALL_VECTOR_THRUSTER = registerBlockWithJavaItem("small_vector_thruster",
            ()-> new SmallVectorThruster(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            small -> new SmallVectorThrusterItem(small, new Item.Properties()));
    /**
     * Each vector thruster size pairs its own block class with its own item class. The small,
     * normal and large entries follow the same pattern.
     */
    public static final RegistryObject<Block> NORMAL_VECTOR_THRUSTER = registerBlockWithJavaItem("normal_vector_thruster",
            ()-> new NormalVectorThruster(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            normal -> new NormalVectorThrusterItem(normal, new Item.Properties()));
    public static final RegistryObject<Block> LARGE_VECTOR_THRUSTER = registerBlockWithJavaItem("large_vector_thruster",
            ()-> new LargeVectorThruster(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            large -> new LargeVectorThrusterItem(large, new Item.Properties()));

    public static final RegistryObject<Block> NORMAL_THRUSTER = registerBlockWithJavaItem("normal_thruster",
            ()-> new NormalThruster(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            normal -> new NormalThrusterItem(normal, new Item.Properties()));
    /**
     * The parameter is named normal, but it receives the FakeThruster instance, which
     * FakeThrusterItem wraps.
     */
    public static final RegistryObject<Block> FAKE_THRUSTER = registerBlockWithJavaItem("fake_thruster",
            ()-> new FakeThruster(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60955_()),
            normal -> new FakeThrusterItem(normal, new Item.Properties()));

    //注册方块，并用传入的工厂创建对应的自定义物品
    public static <T extends Block> RegistryObject<T> registerBlockWithJavaItem(String name, Supplier<T> block,
                                                                                Function<T,? extends Item> itemCreator) {
        // BLOCKS.register only records the supplier and returns a handle. The handle's get()
        // yields the block only after Forge has run the block registry event.
        RegistryObject<T> blockReg = BLOCKS.register(name, block);
        // The item is registered under the same name as the block, so both share one id. The item
        // supplier closes over blockReg, so itemCreator runs only when Forge builds items and
        // receives the real block instance. Calling blockReg.get() directly here, during class
        // initialization, would run before the block exists.
        ModItems.ITEMS.register(name, ()-> itemCreator.apply(blockReg.get()));
        return blockReg;
    }
    //方块注册器，传入 String name 和 Supplier 来注册方块，还加上了方块物品
    public static <T extends Block> RegistryObject<T> registerBlock(String name, Supplier<T> block){
        // This is the same deferred block registration as in registerBlockWithJavaItem. The
        // difference is that the item is always a plain BlockItem instead of one produced by a
        // caller's factory.
        RegistryObject<T> toReturn = BLOCKS.register(name,block);
        // The returned item handle is discarded, so callers can reach the block through toReturn
        // but cannot reach its item through this method.
        registerBlockItem(name,toReturn);
        return toReturn;
    }
    //为方块注册对应的方块物品
    public static <T extends Block> RegistryObject<Item> registerBlockItem(String name, RegistryObject<T> block){
        // block.get() sits inside the supplier, so it runs only when the item registry is filled,
        // after the block has been created. Each item uses default Item.Properties with no extra
        // settings.
        return ModItems.ITEMS.register(name, ()-> new BlockItem(block.get(), new Item.Properties()));
    }
    /**
     * This must be called with the mod event bus for any block above to reach the game.
     */
    public static void register(IEventBus eventBus){
        // Only BLOCKS is attached here. The items added by the helpers live in ModItems.ITEMS,
        // which this method does not attach to the bus.
        BLOCKS.register(eventBus);
    }
}

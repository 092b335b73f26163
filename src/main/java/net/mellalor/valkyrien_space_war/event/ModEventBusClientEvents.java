/*
 * Wires the mod's client-side rendering into Forge's mod event bus, and Forge calls each handler
 * at its own loading stage. Model layers and renderers are registered first, and the alien
 * renderer, menu screens and one block render layer are set during client setup. Extra model
 * locations are requested before baking. After baking, those models are read back into static
 * fields that the shield and turret renderers use, and the item models of several blocks are
 * replaced by wrapped versions. The request step and the read-back step go together: a location
 * added in onModelRegistry is what makes a baked model exist for onModelBaked to fetch.
 */
package net.mellalor.valkyrien_space_war.event;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.ModBlocks;
import net.mellalor.valkyrien_space_war.block.energy_shield.AbstractEnergyShieldBERenderer;
import net.mellalor.valkyrien_space_war.block.energy_shield.EnergyShieldMenu;
import net.mellalor.valkyrien_space_war.block.energy_shield.EnergyShieldScreen;
import net.mellalor.valkyrien_space_war.block.flight_control.BasicFlightControlComputerBE;
import net.mellalor.valkyrien_space_war.block.flight_control.base.FlightControlMenu;
import net.mellalor.valkyrien_space_war.block.flight_control.base.FlightControlScreen;
import net.mellalor.valkyrien_space_war.block.joint.ServoAlmightyBE;
import net.mellalor.valkyrien_space_war.block.joint.ServoCylinderBE;
import net.mellalor.valkyrien_space_war.block.joint.ServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.ThreeAxisServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.TwoAxisServoMotorBE;
import net.mellalor.valkyrien_space_war.block.joint.base.client.ServoMotorMenu;
import net.mellalor.valkyrien_space_war.block.joint.base.client.ServoMotorScreen;
import net.mellalor.valkyrien_space_war.block.joint.model.JointMotor_Model;
import net.mellalor.valkyrien_space_war.block.joint.model.ServoCylinder_Model;
import net.mellalor.valkyrien_space_war.block.joint.model.ServoMotor_Model;
import net.mellalor.valkyrien_space_war.block.monitors.FullSizeMonitorBE;
import net.mellalor.valkyrien_space_war.block.monitors.LargeHorizontalMonitorBE;
import net.mellalor.valkyrien_space_war.block.monitors.SmallMonitorBE;
import net.mellalor.valkyrien_space_war.block.record.RecordManagerMenu;
import net.mellalor.valkyrien_space_war.block.record.RecordManagerScreen;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelReceiverBe;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelSenderMenu;
import net.mellalor.valkyrien_space_war.block.rschannel.RsChannelSenderScreen;
import net.mellalor.valkyrien_space_war.block.seat.ShipControlSeat_1_BE;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatEntityRenderer;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatMenu;
import net.mellalor.valkyrien_space_war.block.seat.base.ShipControlSeatScreen;
import net.mellalor.valkyrien_space_war.block.seat.model.ShipControlSeat_1_Model;
import net.mellalor.valkyrien_space_war.block.thruster.base.menu.VectorThrusterMenu;
import net.mellalor.valkyrien_space_war.block.thruster.base.menu.VectorThrusterScreen;
import net.mellalor.valkyrien_space_war.block.thruster.normal.FakeThrusterBe;
import net.mellalor.valkyrien_space_war.block.thruster.normal.FakeThrusterModel;
import net.mellalor.valkyrien_space_war.block.thruster.normal.NormalThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.normal.NormalThrusterModel;
import net.mellalor.valkyrien_space_war.block.thruster.vector.large.LargeVectorThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.vector.normal.NormalVectorThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.vector.normal.NormalVectorThrusterModel;
import net.mellalor.valkyrien_space_war.block.thruster.vector.small.SmallVectorThrusterBE;
import net.mellalor.valkyrien_space_war.block.thruster.vector.small.SmallVectorThrusterModel;
import net.mellalor.valkyrien_space_war.block.turret.base.TurretCameraEntity;
import net.mellalor.valkyrien_space_war.block.turret.base.fx.TurretObjModels;
import net.mellalor.valkyrien_space_war.block.turret.base.menu.TurretMenu;
import net.mellalor.valkyrien_space_war.block.turret.energy.BasicEnergyTurretRenderer;
import net.mellalor.valkyrien_space_war.block.turret.energy.EnergyTurretScreen;
import net.mellalor.valkyrien_space_war.block.turret.energy.model.BasicEnergyTurretModel;
import net.mellalor.valkyrien_space_war.block.turret.gauss.GaussCannonMenu;
import net.mellalor.valkyrien_space_war.block.turret.gauss.GaussTurretScreen;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretBE;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretModel;
import net.mellalor.valkyrien_space_war.block.turret.machinegun.MachineGunTurretScreen;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.entity.client.AlienModel;
import net.mellalor.valkyrien_space_war.entity.client.AlienRenderer;
import net.mellalor.valkyrien_space_war.entity.client.ModModelLayers;
import net.mellalor.valkyrien_space_war.item.handler.BlockItemBakedJavaModel;
import net.mellalor.valkyrien_space_war.particle.ModParticles;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;

@Mod.EventBusSubscriber(modid = "valkyrien_space_war", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModEventBusClientEvents {
    /**
     * Binds each model class's LAYER_LOCATION to the factory that builds its mesh. A renderer or
     * item model that later bakes one of these layers looks it up by the same location, so each
     * model listed here needs its entry before rendering starts.
     */
    @SubscribeEvent
    public static void registerLayer(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(ModModelLayers.ALIEN_LAYER, AlienModel::createBodyLayer);
        event.registerLayerDefinition(ShipControlSeat_1_Model.LAYER_LOCATION, ShipControlSeat_1_Model::createBodyLayer);
        event.registerLayerDefinition(JointMotor_Model.LAYER_LOCATION, JointMotor_Model::createBodyLayer);
        event.registerLayerDefinition(ServoMotor_Model.LAYER_LOCATION, ServoMotor_Model::createBodyLayer);
        event.registerLayerDefinition(ServoCylinder_Model.LAYER_LOCATION, ServoCylinder_Model::createBodyLayer);
        event.registerLayerDefinition(BasicEnergyTurretModel.LAYER_LOCATION, BasicEnergyTurretModel::createBodyLayer);
        event.registerLayerDefinition(MachineGunTurretModel.LAYER_LOCATION, MachineGunTurretModel::createBodyLayer);
        event.registerLayerDefinition(SmallVectorThrusterModel.LAYER_LOCATION, SmallVectorThrusterModel::createBodyLayer);
        event.registerLayerDefinition(NormalVectorThrusterModel.LAYER_LOCATION, NormalVectorThrusterModel::createBodyLayer);
        event.registerLayerDefinition(NormalThrusterModel.LAYER_LOCATION, NormalThrusterModel::createBodyLayer);
        event.registerLayerDefinition(FakeThrusterModel.LAYER_LOCATION, FakeThrusterModel::createBodyLayer);
    }

    /**
     * Maps every block entity type and entity type to a renderer constructor. The .get() calls
     * resolve the deferred registry objects, which are already filled by the time this event
     * fires.
     */
    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {

        // This renderer draws with SHIELD_MODEL and animModels, which stay unset until
        // onModelBaked copies them out of the baked model map.
        event.registerBlockEntityRenderer(ModBlockEntities.MY_TEST_MACHINE_BE.get(), AbstractEnergyShieldBERenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.BASIC_FLIGHT_CONTROL_COMPUTER.get(), BasicFlightControlComputerBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SHIP_CONTROL_SEAT_1_BE.get(), ShipControlSeat_1_BE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SERVO_MOTOR_BE.get(), ServoMotorBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SERVO_ALMIGHTY_BE.get(), ServoAlmightyBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SERVO_CYLINDER_BE.get(), ServoCylinderBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.THREE_AXIS_SERVO_MOTOR_BE.get(), ThreeAxisServoMotorBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.TWO_AXIS_SERVO_MOTOR_BE.get(), TwoAxisServoMotorBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.LARGE_HORIZONTAL_MONITOR_BE.get(), LargeHorizontalMonitorBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.FULL_SIZE_MONITOR_BE.get(), FullSizeMonitorBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SMALL_MONITOR_BE.get(), SmallMonitorBE.Renderer::new);
        // The energy turret uses a standalone renderer class, while most other entries use a
        // Renderer nested in the block entity class.
        event.registerBlockEntityRenderer(ModBlockEntities.BASIC_ENERGY_TURRET_BE.get(), BasicEnergyTurretRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.MACHINE_GUN_TURRET_BE.get(), MachineGunTurretBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.SMALL_VECTOR_THRUSTER_BE.get(), SmallVectorThrusterBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.NORMAL_VECTOR_THRUSTER_BE.get(), NormalVectorThrusterBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.LARGE_VECTOR_THRUSTER_BE.get(), LargeVectorThrusterBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.NORMAL_THRUSTER_BE.get(), NormalThrusterBE.Renderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.FAKE_THRUSTER_BE.get(), FakeThrusterBe.Renderer::new);
        // The two entities registered here are the seat and the turret camera; the alien entity is
        // registered separately in onClientSetup.
        event.registerEntityRenderer(ModEntities.SHIP_CONTROL_SEAT_ENTITY.get(), ShipControlSeatEntityRenderer::new);
        event.registerEntityRenderer(ModEntities.TURRET_CAMERA_ENTITY.get(), TurretCameraEntity.Renderer::new);
    }
    /**
     * Runs once at client setup, after registries are filled. It links each menu type to the
     * screen that opens for it.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // The alien renderer goes through the vanilla EntityRenderers table at setup time rather
        // than through registerRenderers above.
        EntityRenderers.m_174036_(ModEntities.ALIEN.get(), AlienRenderer::new);
        // Each lambda builds the screen when a menu of that type is opened on the client. The cast
        // expects that menu type to always produce the named menu class, and a different class
        // would throw ClassCastException when the screen opens.
        MenuScreens.m_96206_(ModMenuTypes.ENERGY_SHIELD_MENU.get(),
                (menu, playerInventory, title) -> new EnergyShieldScreen((EnergyShieldMenu) menu, playerInventory, title));
        MenuScreens.m_96206_(ModMenuTypes.GAUSS_TURRET_MENU.get(),
                (menu, playerInventory, title) -> new GaussTurretScreen((GaussCannonMenu) menu, playerInventory, title));
        // The energy turret and machine gun menu types both deliver a TurretMenu; only the screen
        // class built from it differs.
        MenuScreens.m_96206_(ModMenuTypes.ENERGY_TURRET_MENU.get(),
                (menu, playerInventory, title) -> new EnergyTurretScreen((TurretMenu) menu, playerInventory, title));
        MenuScreens.m_96206_(ModMenuTypes.MACHINE_GUN_TURRET_MENU.get(),
                (menu, playerInventory, title) -> new MachineGunTurretScreen((TurretMenu) menu, playerInventory, title));
        MenuScreens.m_96206_(ModMenuTypes.VECTOR_THRUSTER_MENU.get(),
                (menu, playerInventory, title) -> new VectorThrusterScreen((VectorThrusterMenu) menu, playerInventory, title));
        // The fake thruster reuses VectorThrusterMenu but gets its own nested Screen, so the two
        // thruster menu types share data handling and differ only in display.
        MenuScreens.m_96206_(ModMenuTypes.FAKE_THRUSTER_MENU.get(),
                (menu, playerInventory, title) -> new FakeThrusterBe.Screen((VectorThrusterMenu) menu, playerInventory, title));
        MenuScreens.m_96206_(ModMenuTypes.RECORD_MANAGER_MENU.get(),
                (menu, playerInventory, title) -> new RecordManagerScreen((RecordManagerMenu) menu, playerInventory, title));
        MenuScreens.m_96206_(ModMenuTypes.FLIGHT_CONTROL_MENU.get(),
                (menu, playerInventory, title) -> new FlightControlScreen((FlightControlMenu) menu, playerInventory, title));
        MenuScreens.m_96206_(ModMenuTypes.SERVO_MOTOR_MENU.get(),
                (menu, playerInventory, title) -> new ServoMotorScreen((ServoMotorMenu) menu, playerInventory, title));
        MenuScreens.m_96206_(ModMenuTypes.SEAT_RS_CHANNEL_MENU.get(),
                (menu, playerInventory, title) -> new ShipControlSeatScreen((ShipControlSeatMenu) menu, playerInventory, title));
        MenuScreens.m_96206_(ModMenuTypes.RS_CHANNEL_SENDER_MENU.get(),
                (menu, playerInventory, title) -> new RsChannelSenderScreen((RsChannelSenderMenu) menu, playerInventory, title));
        // The receiver keeps both its Menu and Screen as nested classes of the block entity,
        // unlike the sender, which uses separate classes.
        MenuScreens.m_96206_(ModMenuTypes.RS_CHANNEL_RECEIVER_MENU.get(),
                (menu, playerInventory, title) -> new RsChannelReceiverBe.Screen((RsChannelReceiverBe.Menu) menu, playerInventory, title));
        // Sets the render layer of the flight control computer block to the RenderType returned
        // here, so its block model is drawn in that layer.
        ItemBlockRenderTypes.setRenderLayer(ModBlocks.BASIC_FLIGHT_CONTROL_COMPUTER.get(), RenderType.m_110466_());
    }

    /**
     * Delegates so that all particle providers are registered inside ModParticles during the one
     * event where Forge accepts them.
     */
    @SubscribeEvent
    public static void onParticleFactoryRegistration(RegisterParticleProvidersEvent event) {
        ModParticles.onParticleFactoryRegistration(event);
    }


    /**
     * Requests models that no block state or item points to, so the baker still produces them.
     * onModelBaked reads these same locations back out of the baked map.
     */
    @SubscribeEvent
    public static void onModelRegistry(ModelEvent.RegisterAdditional event) {
        event.register(AbstractEnergyShieldBERenderer.ENERGY_SHIELD_MODEL_LOCATION);
        event.register(TurretObjModels.MUZZLE_FLASH_30MM);
        // Registers every animation frame location in the array; onModelBaked later reads frames
        // by index 0 to 37.
        for (ResourceLocation location : AbstractEnergyShieldBERenderer.ENERGY_SHIELD__MODEL_LOCATIONS) {
            event.register(location);
        }

    }
    /**
     * Runs after baking with the mutable map of every baked model by location. It first caches the
     * shield, animation and muzzle flash models into static fields, then swaps several block
     * items' inventory models for wrapped versions. Any missing or already wrapped item model
     * throws and ends the handler at that point.
     */
    @SubscribeEvent
    public static void onModelBaked(ModelEvent.ModifyBakingResult event) {
        //注册bemr模型
        Map<ResourceLocation, BakedModel> modelRegistry = event.getModels();
        // getOrDefault with null leaves SHIELD_MODEL null when the location was not baked, instead
        // of raising an error here.
        AbstractEnergyShieldBERenderer.SHIELD_MODEL = modelRegistry.getOrDefault(AbstractEnergyShieldBERenderer.ENERGY_SHIELD_MODEL_LOCATION, null);
        // Copies frames in order, so location i lands in animModels[i]. Both
        // ENERGY_SHIELD__MODEL_LOCATIONS and animModels need at least 38 slots, or the loop throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 38; i++) {
            AbstractEnergyShieldBERenderer.animModels[i] = modelRegistry.getOrDefault(AbstractEnergyShieldBERenderer.ENERGY_SHIELD__MODEL_LOCATIONS[i], null);
        }
        // Like the shield models, the muzzle flash field becomes null if its location was not
        // baked.
        TurretObjModels.MUZZLE_FLASH_30MM_BAKED_MODEL = modelRegistry.getOrDefault(TurretObjModels.MUZZLE_FLASH_30MM, null);
        /// 注册物品bemr模型
        //控制椅
        registerBlockItemJavaModel(ShipControlSeat_1_Model.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.SHIP_CONTROL_SEAT_1.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
        //联合电机
        registerBlockItemJavaModel(JointMotor_Model.class,
                BlockItemBakedJavaModel::getModel,
                modelRegistry,
                ModBlocks.SERVO_ALMIGHTY.get(),
                ModBlocks.THREE_AXIS_SERVO_MOTOR.get(),
                ModBlocks.TWO_AXIS_SERVO_MOTOR.get()
        );
        //伺服电机
        registerBlockItemJavaModel(ServoMotor_Model.class,
                BlockItemBakedJavaModel::getModel,
                modelRegistry,
                ModBlocks.SERVO_MOTOR.get()
        );
        //伺服活塞缸
        registerBlockItemJavaModel(ServoCylinder_Model.class,
                BlockItemBakedJavaModel::getModel,
                modelRegistry,
                ModBlocks.SERVO_CYLINDER.get()
        );
        //标准能量炮塔
        registerBlockItemJavaModel(BasicEnergyTurretModel.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.BASIC_ENERGY_TURRET.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
        //LUV能量炮塔
        registerBlockItemJavaModel(BasicEnergyTurretModel.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.LUV_ENERGY_TURRET.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
        //机枪塔
        registerBlockItemJavaModel(MachineGunTurretModel.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.MACHINE_GUN_TURRET.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
        // 小型载具推进器
        registerBlockItemJavaModel(SmallVectorThrusterModel.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.SMALL_VECTOR_THRUSTER.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
        // 标准态矢量推进器
        registerBlockItemJavaModel(NormalVectorThrusterModel.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.NORMAL_VECTOR_THRUSTER.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
        // 大型载具推进器
        registerBlockItemJavaModel(NormalVectorThrusterModel.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.LARGE_VECTOR_THRUSTER.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
        // 标准态推进器
        registerBlockItemJavaModel(NormalThrusterModel.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.NORMAL_THRUSTER.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
        // 伪推进器
        registerBlockItemJavaModel(FakeThrusterModel.class,
                new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(ModBlocks.FAKE_THRUSTER.get()), "inventory"),
                BlockItemBakedJavaModel::getModel,
                modelRegistry
        );
    }
    /** 替换独有的缺省模型 */
    public static void registerBlockItemJavaModel(Class<? extends Model> aModelClass,
                                                  ResourceLocation aLocation,
                                                  Function<BakedModel, BakedModel> aWhatToDo,
                                                  Map<ResourceLocation, BakedModel> aModelRegistry) {
        // Reads the model baked for the given location. For the control seat, that is the block's
        // resource location with the "inventory" variant, the key under which the item model of
        // that block was baked.
        BakedModel bakedModel = aModelRegistry.get(aLocation);
        // A null entry means nothing was baked under this location, so a block item without an
        // item model throws here, inside the baking event.
        if (bakedModel == null) {
            throw new RuntimeException("没有注册模型");
        } else if (aModelClass.isInstance(bakedModel)) {
            throw new RuntimeException("已有模型");
        } else {
            // Stores the function's result under the same key, so later lookups for this item's
            // inventory model return the replacement. The function receives the originally baked
            // model as its argument.
            aModelRegistry.put(aLocation, aWhatToDo.apply(bakedModel));
        }
    }
    /** 替换独有的缺省模型 */
    public static void registerBlockItemJavaModel(Class<? extends Model> aModelClass,
                                                  Function<BakedModel, BakedModel> aWhatToDo,
                                                  Map<ResourceLocation, BakedModel> aModelRegistry,
                                                  Block... aBlocks) {
        // Builds each block's inventory location and defers to the single-location overload. For
        // the joint motor, the three servo blocks get three separate entries, each checked and
        // replaced on its own. An exception on one block stops the loop and leaves the earlier
        // blocks already replaced. With no blocks passed, nothing happens.
        for (Block block : aBlocks) {
            ModelResourceLocation location = new ModelResourceLocation(BuiltInRegistries.f_256975_.m_7981_(block), "inventory");
            registerBlockItemJavaModel(aModelClass, location, aWhatToDo, aModelRegistry);
        }
    }
}

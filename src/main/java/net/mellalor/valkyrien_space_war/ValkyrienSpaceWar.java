/*
 * Sets up the mod when Forge constructs it. Compat proxies for the "computercraft" and "gtceu"
 * mods are switched on first, and only if those mods are loaded. Then each content register is
 * attached to the mod bus and the network packets are registered. Three static listeners follow:
 * entity attributes and data generation listen on the mod bus, and commands listen on the Forge
 * game bus. Each physics tick from Valkyrien Skies is re-posted on the game bus as a
 * VSPhyTickEvent. Data generation adds client providers (block states, item models) and server
 * providers (tags, loot tables, loot modifiers).
 */
package net.mellalor.valkyrien_space_war;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.minecraft.data.loot.LootTableProvider;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.mellalor.valkyrien_space_war.block.ModBlockEntities;
import net.mellalor.valkyrien_space_war.block.ModBlocks;
import net.mellalor.valkyrien_space_war.commands.VsswCommands;
import net.mellalor.valkyrien_space_war.compat.computercraft.ComputerCraftProxy;
import net.mellalor.valkyrien_space_war.compat.gregtech.GtEnergyContainerProxy;
import net.mellalor.valkyrien_space_war.datagen.ModBlockStateProvider;
import net.mellalor.valkyrien_space_war.datagen.ModBlockTagGenerator;
import net.mellalor.valkyrien_space_war.datagen.ModGlobalLootModifiersProvider;
import net.mellalor.valkyrien_space_war.datagen.ModItemModelProvider;
import net.mellalor.valkyrien_space_war.datagen.loot.ModBlockLootTables;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.entity.custom.AlienEntity;
import net.mellalor.valkyrien_space_war.event.VSPhyTickEvent;
import net.mellalor.valkyrien_space_war.item.ModCreativeModTabs;
import net.mellalor.valkyrien_space_war.item.ModItemTags;
import net.mellalor.valkyrien_space_war.item.ModItems;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.mellalor.valkyrien_space_war.particle.ModParticles;
import net.mellalor.valkyrien_space_war.recipe.ModRecipes;
import net.mellalor.valkyrien_space_war.screen.ModMenuTypes;
import net.mellalor.valkyrien_space_war.sound.ModSounds;
import net.mellalor.valkyrien_space_war.villager.ModVillagers;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.valkyrienskies.core.impl.hooks.VSEvents;

/**
 * Entry point. Forge builds this class once; the constructor attaches every register to the mod
 * event bus before the registry events fire.
 */
@Mod("valkyrien_space_war")
public class ValkyrienSpaceWar {
    /**
     * Shared logger under the mod id, public so any class of the mod can log through it.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger("valkyrien_space_war");

    /**
     * The mod's own folder in the game directory. Control configs live in its "controls" folder.
     */
    public static final Path ROOT_DIR = FMLPaths.GAMEDIR.get().resolve("valkyrien_space_war");

    public ValkyrienSpaceWar() {
        // Registry and setup events, such as attribute creation and data gathering, fire on this
        // mod bus, while game events go through MinecraftForge.EVENT_BUS.
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // The proxies hand out their capability factories; block entities read them when built,
        // so they are switched on before any register is attached.
        if (ModList.get().isLoaded("computercraft")) {
            ComputerCraftProxy.register();
        }
        if (ModList.get().isLoaded("gtceu")) {
            GtEnergyContainerProxy.register();
        }

        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModMenuTypes.register(modEventBus);
        ModCreativeModTabs.register(modEventBus);
        ModEntities.register(modEventBus);
        ModParticles.register(modEventBus);
        ModRecipes.register(modEventBus);
        ModVillagers.register(modEventBus);
        ModSounds.register(modEventBus);

        // Packet ids are counted in call order, so this runs exactly once.
        ModNetworkHandler.registerPackets();

        // With this form of addListener the event class is given outright, and false means
        // cancelled events are not delivered.
        modEventBus.addListener(EventPriority.NORMAL, false, EntityAttributeCreationEvent.class, ValkyrienSpaceWar::registerAttributes);
        modEventBus.addListener(EventPriority.NORMAL, false, GatherDataEvent.class, ValkyrienSpaceWar::gatherData);
        // RegisterCommandsEvent is a game event, so it goes on the Forge bus rather than the mod
        // bus, and it may fire more than once per session.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, RegisterCommandsEvent.class, ValkyrienSpaceWar::registerCommands);

        // ServerEvent.vsPhyTick runs once for every physics tick of the physics mod.
        VSEvents.INSTANCE.getPhysTickEvent().on(event -> MinecraftForge.EVENT_BUS.post(new VSPhyTickEvent()));
    }

    private static void registerAttributes(EntityAttributeCreationEvent event) {
        // By the time this event fires the registries are filled, so ALIEN.get() resolves; the
        // builder from createAttributes is turned into the finished attribute set here.
        event.put(ModEntities.ALIEN.get(), AlienEntity.createAttributes().m_22265_());
    }

    private static void registerCommands(RegisterCommandsEvent event) {
        // Every command of the mod is added to the dispatcher the server hands over in the event.
        VsswCommands.register(event.getDispatcher());
    }

    /**
     * Runs only when data generation is launched, not in a normal game; each provider writes its
     * files into packOutput.
     */
    private static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput packOutput = generator.getPackOutput();
        ExistingFileHelper existingFileHelper = event.getExistingFileHelper();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();

        // Block states and item models are client assets, so they are generated only when the run
        // includes the client side.
        generator.addProvider(event.includeClient(), new ModBlockStateProvider(packOutput, existingFileHelper));
        generator.addProvider(event.includeClient(), new ModItemModelProvider(packOutput, existingFileHelper));

        // The block tag provider is kept in a variable because the item tag provider takes its
        // content lookup, so item tags can be built from the block tags.
        ModBlockTagGenerator blockTags = generator.addProvider(event.includeServer(),
                new ModBlockTagGenerator(packOutput, lookupProvider, existingFileHelper));
        generator.addProvider(event.includeServer(),
                new ModItemTags(packOutput, lookupProvider, blockTags.m_274426_(), existingFileHelper));
        // The empty set means no loot table names are required to exist. ModBlockLootTables is the
        // only sub-provider, so only block loot tables are written.
        generator.addProvider(event.includeServer(), new LootTableProvider(packOutput, Set.of(),
                List.of(new LootTableProvider.SubProviderEntry(ModBlockLootTables::new, LootContextParamSets.f_81421_))));
        // Global loot modifiers are server data like the tags and loot tables, so they also depend
        // on includeServer.
        generator.addProvider(event.includeServer(), new ModGlobalLootModifiersProvider(packOutput));
    }
}

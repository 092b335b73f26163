// Stand-in host launcher: does Forge's and Minecraft's part of starting the mod, and no more.
package launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import launcher.mixin.LauncherMixins;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.fml.loading.LoadingModList;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class Launcher {
    /** The hosts the stand-ins provide, so the mod's optional support switches on. */
    private static final List<String> PRESENT_MODS = List.of("forge", "minecraft", "valkyrienskies", "computercraft", "gtceu", "jei");

    public final String modId;
    public final Object mod;
    public final List<Class<?>> subscribers = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final Commands commands = new Commands();
    public final Map<ResourceLocation, BakedModel> bakedModels = new HashMap<>();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public final EntityAttributeCreationEvent attributes = new EntityAttributeCreationEvent();
    public MinecraftServer server;
    public Minecraft minecraft;

    private Launcher(String modId, Object mod) {
        this.modId = modId;
        this.mod = mod;
    }

    /** Finds the mod on the class path, builds it and runs every loading stage up to a started game. */
    public static Launcher load(Path gameDir) throws Exception {
        // First of all, as Forge does: the mod's mixins apply to the host's classes as they load.
        LauncherMixins.start(Launcher.class.getClassLoader());
        FMLPaths.setGameDir(gameDir);
        // -Dlauncher.without=gtceu starts the game as if that mod were not installed.
        List<String> without = List.of(System.getProperty("launcher.without", "").split(","));
        PRESENT_MODS.stream().filter(m -> !without.contains(m)).forEach(LoadingModList.get()::addModFile);

        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        String tomlText = new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher id = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(tomlText.substring(tomlText.indexOf("[[mods]]")));
        if (!id.find()) {
            throw new IllegalStateException("mods.toml names no modId");
        }
        String modId = id.group(1);
        LoadingModList.get().addModFile(modId);

        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        List<String> entries = entries(toml);
        for (String entry : entries) {
            if (!entry.endsWith(".class") || entry.contains("module-info")) continue;
            String name = entry.substring(0, entry.length() - 6).replace('/', '.');
            if (LauncherMixins.isMixinClass(name)) {
                continue; // Forge scans classes unloaded; a mixin class may never be loaded itself
            }
            Class<?> type = Class.forName(name, false, Launcher.class.getClassLoader());
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                modClass = type;
            }
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId))) {
                subscribers.add(type);
            }
        }
        if (modClass == null) {
            throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");
        }

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        Launcher launcher = new Launcher(modId, modClass.getConstructor().newInstance());
        // One process plays both sides, so client subscribers join too.
        for (Class<?> type : subscribers) {
            type.getAnnotation(Mod.EventBusSubscriber.class).bus().bus().get().register(type);
            launcher.subscribers.add(type);
        }

        // Registries in Forge's order: blocks, items, then the rest.
        List<ForgeRegistry<?>> order = new ArrayList<>();
        order.add((ForgeRegistry<?>) ForgeRegistries.BLOCKS);
        order.add((ForgeRegistry<?>) ForgeRegistries.ITEMS);
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            if (!order.contains(registry)) {
                order.add(registry);
            }
        }
        for (ForgeRegistry<?> registry : order) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(launcher.attributes);
        launcher.attributes.getAttributes().forEach(DefaultAttributes::put);
        loadData(entries);

        FMLCommonSetupEvent common = new FMLCommonSetupEvent();
        modBus.post(common);
        common.runQueuedWork();

        launcher.minecraft = new Minecraft(new Window(1L, 854, 480));
        loadLanguage(entries);
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        modBus.post(keys);
        launcher.keyMappings.addAll(keys.getMappings());
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        modBus.post(layers);
        layers.getLayers().forEach((location, definition) -> launcher.minecraft.entityModels.register(location, definition.get()));
        modBus.post(launcher.renderers);
        modBus.post(new RegisterParticleProvidersEvent());
        // No model files are read here: every item model and every extra model bakes to an empty one.
        ModelEvent.RegisterAdditional additional = new ModelEvent.RegisterAdditional();
        modBus.post(additional);
        for (ResourceLocation item : ForgeRegistries.ITEMS.getKeys()) {
            launcher.bakedModels.put(new ModelResourceLocation(item, "inventory"), new SimpleBakedModel(List.of()));
        }
        additional.getModels().forEach(location -> launcher.bakedModels.put(location, new SimpleBakedModel(List.of())));
        modBus.post(new ModelEvent.ModifyBakingResult(launcher.bakedModels));
        FMLClientSetupEvent client = new FMLClientSetupEvent();
        modBus.post(client);
        client.runQueuedWork();

        launcher.server = new MinecraftServer(new LevelStorageSource.LevelStorageAccess(gameDir.resolve("world")));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(launcher.commands.m_82094_()));
        LauncherMixins.report(System.out);
        return launcher;
    }

    /** The files beside mods.toml, in the same folder tree or jar, by their path in it. */
    private static List<String> entries(URL toml) throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String jar = toml.getPath().substring("file:".length(), toml.getPath().indexOf("!/"));
            try (JarFile file = new JarFile(jar)) {
                file.stream().map(e -> e.getName()).forEach(names::add);
            }
        } else {
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(Files::isRegularFile).forEach(f -> names.add(root.relativize(f).toString().replace(java.io.File.separatorChar, '/')));
            }
        }
        names.sort(null);
        return names;
    }

    /**
     * The game's data that the mod reads: Minecraft's own damage types it names, then the data
     * packs' damage types (data/ns/damage_type/name.json) and item tags (data/ns/tags/items/name.json).
     */
    private static void loadData(List<String> entries) throws IOException {
        ForgeRegistry<DamageType> damageTypes = ForgeRegistry.forKey(Registries.f_268580_.m_135782_());
        damageTypes.register(new ResourceLocation("minecraft", "fall"), new DamageType("fall", 0.0F));
        damageTypes.register(new ResourceLocation("minecraft", "mob_attack"), new DamageType("mob", 0.1F));
        Pattern data = Pattern.compile("data/([^/]+)/(damage_type|tags/items)/(.+)\\.json");
        for (String entry : entries) {
            Matcher m = data.matcher(entry);
            if (!m.matches()) continue;
            ResourceLocation id = new ResourceLocation(m.group(1), m.group(3));
            JsonObject json;
            try (var reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream(entry), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            if (m.group(2).equals("damage_type")) {
                damageTypes.register(id, new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
            } else {
                List<Item> items = new ArrayList<>();
                json.getAsJsonArray("values").forEach(v -> items.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(v.getAsString()))));
                Item.bindTag(ItemTags.create(id), items);
            }
        }
    }

    /** The client's language, en_us: the texts of every assets/ns/lang/en_us.json, by key. */
    private static void loadLanguage(List<String> entries) throws IOException {
        Map<String, String> texts = new HashMap<>();
        for (String entry : entries) {
            if (!entry.matches("assets/[^/]+/lang/en_us\\.json")) continue;
            try (var reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream(entry), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
            }
        }
        Language.m_128114_(new Language(texts));
    }

    /** The mod's entries per registry, the channels' packets, the command tree and the key mappings. */
    public void printSummary(PrintStream out, SimpleChannel channel) {
        out.println("Loaded " + modId + " (" + mod.getClass().getName() + "), " + subscribers.size() + " event subscribers");
        out.println("Registries:");
        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            long count = registry.getKeys().stream().filter(k -> k.m_135827_().equals(modId)).count();
            if (count > 0) {
                out.println("  " + registry.getRegistryKey() + ": " + count);
            }
        }
        Map<Integer, Class<?>> packets = channel.messageTypes();
        out.println("Packets on " + channel.getName() + ": " + packets.size());
        packets.forEach((index, type) -> out.println("  " + index + " " + type.getSimpleName()));
        out.println("Commands:");
        for (CommandNode<CommandSourceStack> node : commands.m_82094_().getRoot().getChildren()) {
            printCommands(out, node, "  /" + node.getName());
        }
        out.println("Key mappings:");
        keyMappings.forEach(k -> out.println("  " + k.m_90860_() + " = " + k.getKey()));
    }

    private static void printCommands(PrintStream out, CommandNode<CommandSourceStack> node, String line) {
        if (node.getCommand() != null) {
            out.println(line);
        }
        for (CommandNode<CommandSourceStack> child : node.getChildren()) {
            String part = child instanceof ArgumentCommandNode ? "<" + child.getName() + ">" : child.getName();
            printCommands(out, child, line + " " + part);
        }
    }

    /** Usage: Launcher [game folder] [channel owner class]; reads verbs from standard input until quit. */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        Launcher launcher = load(gameDir);
        String owner = args.length > 1 ? args[1] : "net.mellalor.valkyrien_space_war.network.ModNetworkHandler";
        SimpleChannel channel = (SimpleChannel) Class.forName(owner).getField("INSTANCE").get(null);
        launcher.printSummary(System.out, channel);
        Verbs verbs = new Verbs(new Game(launcher, channel), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        System.out.print("> ");
        System.out.flush();
        while ((line = in.readLine()) != null && verbs.run(line)) {
            System.out.print("> ");
            System.out.flush();
        }
        launcher.server.stop();
        // The window closes: what waits for the game's focus stops.
        launcher.minecraft.windowActive = false;
    }
}

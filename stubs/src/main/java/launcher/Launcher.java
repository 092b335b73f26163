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
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import launcher.mixin.LauncherMixins;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.SimpleBakedModel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.DataGenerator;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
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
    public Jei jei;
    /** The game folder and the files beside mods.toml, for reading the data packs again. */
    public Path gameDir;
    private List<String> entries;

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
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        modBus.post(particles);
        particles.getSpecialProviders().forEach(launcher.minecraft.f_91061_::register);
        // No particle textures are read here: each sprite set is one blank sprite named by its type.
        particles.getSpriteSetRegistrations().forEach((type, registration) -> {
            TextureAtlasSprite sprite = new TextureAtlasSprite(ForgeRegistries.PARTICLE_TYPES.getKey(type), 0, 1, 0, 1);
            launcher.minecraft.f_91061_.register(type, registration.create(new SpriteSet() {
                public TextureAtlasSprite m_5819_(int age, int lifetime) {
                    return sprite;
                }

                public TextureAtlasSprite m_213979_(RandomSource random) {
                    return sprite;
                }
            }));
        });
        loadSounds(entries, launcher.minecraft.m_91106_());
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
        launcher.jei = Jei.find(entries);

        launcher.server = new MinecraftServer(new LevelStorageSource.LevelStorageAccess(gameDir.resolve("world")));
        launcher.gameDir = gameDir;
        launcher.entries = entries;
        launcher.loadRecipes();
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
        // Only two vanilla damage types are registered, where Minecraft's registry holds all of
        // its built-in ones.
        ForgeRegistry<DamageType> damageTypes = ForgeRegistry.forKey(Registries.f_268580_.m_135782_());
        damageTypes.register(new ResourceLocation("minecraft", "fall"), new DamageType("fall", 0.0F));
        damageTypes.register(new ResourceLocation("minecraft", "mob_attack"), new DamageType("mob", 0.1F));
        // A vanilla projectile for the player to throw: the snowball.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "snowball"), EntityType.f_20477_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", "snowball"), new SnowballItem(new Item.Properties().m_41487_(16)));
        // A vanilla monster and animal for the radar's modes, by their field names as their ids.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "f_20501_"), EntityType.f_20501_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("minecraft", "f_20557_"), EntityType.f_20557_);
        Pattern data = Pattern.compile("data/([^/]+)/(damage_type|tags/items)/(.+)\\.json");
        for (String entry : entries) {
            Matcher m = data.matcher(entry);
            if (!m.matches()) continue;
            ResourceLocation id = new ResourceLocation(m.group(1), m.group(3));
            JsonObject json = readJson(entry);
            if (m.group(2).equals("damage_type")) {
                damageTypes.register(id, new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
            } else {
                List<Item> items = new ArrayList<>();
                // Only plain item ids in "values" are resolved; Minecraft also accepts #tag
                // references and object entries with an id and a required flag, which this reading
                // does not resolve.
                json.getAsJsonArray("values").forEach(v -> items.add(ForgeRegistries.ITEMS.getValue(new ResourceLocation(v.getAsString()))));
                Item.bindTag(ItemTags.create(id), items);
            }
        }
    }

    /**
     * The recipes of the data packs, read by the serializer each names: the mod's own
     * (data/ns/recipes/name.json) and those of the world's datapacks folder (datapacks/pack/data/ns/recipes/name.json).
     */
    public void loadRecipes() throws IOException {
        Path datapacks = gameDir.resolve("world").resolve("datapacks");
        Pattern recipe = Pattern.compile("data/([^/]+)/recipes/(.+)\\.json");
        Map<ResourceLocation, String> found = new java.util.TreeMap<>();
        for (String entry : entries) {
            Matcher m = recipe.matcher(entry);
            if (m.matches()) found.put(new ResourceLocation(m.group(1), m.group(2)), new String(Launcher.class.getClassLoader().getResourceAsStream(entry).readAllBytes(), StandardCharsets.UTF_8));
        }
        if (Files.isDirectory(datapacks)) {
            try (Stream<Path> files = Files.walk(datapacks)) {
                for (Path file : files.filter(Files::isRegularFile).toList()) {
                    String name = datapacks.relativize(file).toString().replace(java.io.File.separatorChar, '/');
                    Matcher m = recipe.matcher(name.substring(name.indexOf('/') + 1));
                    if (m.matches()) found.put(new ResourceLocation(m.group(1), m.group(2)), Files.readString(file));
                }
            }
        }
        List<Recipe<?>> recipes = new ArrayList<>();
        found.forEach((id, json) -> {
            try {
                recipes.add(RecipeManager.m_44045_(id, JsonParser.parseString(json).getAsJsonObject()));
            } catch (RuntimeException e) {
                System.err.println("Parsing error loading recipe " + id + ": " + e.getMessage());
            }
        });
        server.m_129783_().m_7465_().m_44024_(recipes);
    }

    /** The sound events of each assets/ns/sounds.json, with their sounds (which no file backs here). */
    private static void loadSounds(List<String> entries, SoundManager manager) throws IOException {
        Pattern sounds = Pattern.compile("assets/([^/]+)/sounds\\.json");
        for (String entry : entries) {
            Matcher m = sounds.matcher(entry);
            if (!m.matches()) continue;
            readJson(entry).entrySet().forEach(event -> {
                WeighedSoundEvents events = new WeighedSoundEvents(new ResourceLocation(m.group(1), event.getKey()));
                // Only each sound's name is taken, and the other arguments are fixed at 1.0F, 1.0F
                // and 1; Minecraft reads fields such as volume, pitch and weight from each sound
                // object, and those are ignored here.
                event.getValue().getAsJsonObject().getAsJsonArray("sounds").forEach(sound -> events.m_120451_(new Sound(new ResourceLocation(
                        sound.isJsonObject() ? sound.getAsJsonObject().get("name").getAsString() : sound.getAsString()), 1.0F, 1.0F, 1)));
                manager.register(events);
            });
        }
    }

    /** One JSON file beside mods.toml. */
    private static JsonObject readJson(String entry) throws IOException {
        try (var reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream(entry), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** The client's language, en_us: Minecraft's own texts that the mod's screens show, and those of every assets/ns/lang/en_us.json, by key. */
    private static void loadLanguage(List<String> entries) throws IOException {
        // Only these four vanilla texts and the mods' own en_us files are known, where Minecraft
        // loads its full language file, so any other vanilla key is absent here.
        Map<String, String> texts = new HashMap<>(Map.of("gui.done", "Done", "gui.cancel", "Cancel", "gui.yes", "Yes", "gui.no", "No"));
        for (String entry : entries) {
            if (!entry.matches("assets/[^/]+/lang/en_us\\.json")) continue;
            readJson(entry).entrySet().forEach(e -> texts.put(e.getKey(), e.getValue().getAsString()));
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

    /**
     * Forge's data run, once the mod is loaded: its GatherDataEvent listeners add their providers (client
     * and server ones), and every provider writes its files under the output folder. Returns the files written.
     */
    public static List<Path> runData(Path output) throws Exception {
        DataGenerator generator = new DataGenerator(output);
        FMLJavaModLoadingContext.get().getModEventBus().post(new GatherDataEvent(generator, new ExistingFileHelper(),
                CompletableFuture.completedFuture(null), true, true));
        generator.m_123917_();
        try (Stream<Path> files = Files.walk(output)) {
            return files.filter(Files::isRegularFile).sorted().toList();
        }
    }

    /**
     * Usage: Launcher [game folder] [channel owner class]; reads verbs from standard input until quit.
     * Launcher --data [output folder]: the data run instead, into the output folder (generated/).
     */
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("--data")) {
            Path output = Path.of(args.length > 1 ? args[1] : "generated");
            load(Path.of("run"));
            List<Path> written = runData(output);
            written.forEach(file -> System.out.println("Wrote " + output.relativize(file)));
            System.out.println(written.size() + " files in " + output);
            return;
        }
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
        // The game ends its process when it stops: the mod's pooled threads go with it.
        System.exit(0);
    }
}

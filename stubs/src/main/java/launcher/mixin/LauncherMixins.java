// Stand-in host launcher, mixin part: applies the mod's mixin configs as Forge's loader does. The served
// Mixin library (with MixinExtras) transforms each class as the class path loads it, through a class
// file transformer of this process's own Java agent, so the classes stay those of the usual class loader.
package launcher.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.bytebuddy.agent.ByteBuddyAgent;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;

public final class LauncherMixins {
    static ClassLoader loader;
    static IMixinTransformerFactory factory;
    private static final Set<String> loadedBefore = new HashSet<>();
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();
    private static final List<String> configs = new ArrayList<>();
    private static final List<Config> registered = new ArrayList<>();
    private static final List<Throwable> errors = new CopyOnWriteArrayList<>();
    private static IMixinTransformer transformer;

    private LauncherMixins() {
    }

    /**
     * Registers the mixin configs of the mod beside META-INF/mods.toml and applies them to every class
     * of this loader that loads from now on. A mixin target loaded before this call fails it, by name.
     */
    public static synchronized void start(ClassLoader classLoader) throws Exception {
        if (transformer != null) {
            return;
        }
        loader = classLoader;
        Instrumentation instrumentation = ByteBuddyAgent.install();
        for (Class<?> type : instrumentation.getAllLoadedClasses()) {
            if (type.getClassLoader() == loader) {
                loadedBefore.add(type.getName());
            }
        }
        MixinBootstrap.init();
        configs.addAll(configNames());
        configs.forEach(Mixins::addConfiguration);
        registered.addAll(Mixins.getConfigs()); // Mixin takes them off that list as it reads them
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = factory.createTransformer();
        MixinExtrasBootstrap.init();
        // Mixin reads its configs on the first class it is given: this empty one, so that errors show here.
        ClassNode none = new ClassNode();
        none.name = "launcher/mixin/LauncherMixins$None";
        try {
            transformer.transformClass(MixinEnvironment.getCurrentEnvironment(), none.name.replace('/', '.'), none);
        } catch (Throwable e) {
            throw new IllegalStateException("The mixin configs " + configs + " could not be prepared (a target loaded before Launcher.load?)", e);
        }
        instrumentation.addTransformer(new Transformer());
    }

    static boolean isLoaded(String name) {
        String dotted = name.replace('/', '.');
        return loadedBefore.contains(dotted) || loaded.contains(dotted);
    }

    /** Whether the class is in a mixin config's package: a mixin, which Mixin lets no one load (accessors aside). */
    public static boolean isMixinClass(String name) {
        for (Config config : registered) {
            String mixinPackage = config.getConfig().getMixinPackage();
            if (!mixinPackage.isEmpty() && name.startsWith(mixinPackage.endsWith(".") ? mixinPackage : mixinPackage + ".")) {
                return true;
            }
        }
        return false;
    }

    /** The configs beside mods.toml: a jar's manifest names them (MixinConfigs), a folder holds them at its root. */
    private static List<String> configNames() throws IOException, URISyntaxException {
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) {
            throw new IllegalStateException("No META-INF/mods.toml on the class path");
        }
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            String jar = toml.getPath().substring("file:".length(), toml.getPath().indexOf("!/"));
            try (JarFile file = new JarFile(jar)) {
                String list = file.getManifest().getMainAttributes().getValue("MixinConfigs");
                if (list != null) {
                    for (String name : list.split(",")) {
                        names.add(name.trim());
                    }
                }
            }
        } else {
            try (Stream<Path> files = Files.list(Path.of(toml.toURI()).getParent().getParent())) {
                files.map(f -> f.getFileName().toString()).filter(n -> n.endsWith(".mixins.json")).sorted().forEach(names::add);
            }
        }
        return names;
    }

    /**
     * Loads the configs' targets not loaded yet, prints each mixin of the configs (common and client,
     * as one process plays both sides) with the classes it was applied to, and fails naming any mixin
     * that applied nowhere.
     */
    public static void report(PrintStream out) throws IOException, ClassNotFoundException {
        for (Config config : registered) {
            for (String target : config.getConfig().getTargets()) {
                Class.forName(target.replace('/', '.'), false, loader);
            }
        }
        List<String> missing = new ArrayList<>();
        for (String name : configs) {
            JsonObject config;
            try (InputStream in = loader.getResourceAsStream(name)) {
                config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            }
            out.println("Mixins of " + name + ":");
            for (String side : List.of("mixins", "client")) {
                JsonArray list = config.getAsJsonArray(side);
                for (int i = 0; list != null && i < list.size(); i++) {
                    String mixin = config.get("package").getAsString() + "." + list.get(i).getAsString();
                    // Mixin notes each application on the mixin's own class info.
                    Set<IMixinInfo> applied = Mixins.getMixinsForClass(mixin);
                    if (applied.isEmpty()) {
                        missing.add(mixin);
                    } else {
                        out.println("  " + list.get(i).getAsString() + " applied to " + String.join(", ", applied.iterator().next().getTargetClasses()).replace('/', '.'));
                    }
                }
            }
        }
        if (!missing.isEmpty() || !errors.isEmpty()) {
            IllegalStateException failure = new IllegalStateException("Mixins not applied: " + missing);
            errors.forEach(failure::addSuppressed);
            throw failure;
        }
    }

    /** Hands each class of the launcher's loader to Mixin as it loads (not Mixin's own classes). */
    private static final class Transformer implements ClassFileTransformer {
        private final ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);

        @Override
        public byte[] transform(ClassLoader from, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (from != loader || className == null || redefined != null) {
                return null;
            }
            String name = className.replace('/', '.');
            loaded.add(name);
            if (busy.get() || name.startsWith("org.spongepowered.") || name.startsWith("com.llamalad7.mixinextras.") || name.startsWith("org.objectweb.asm.")) {
                return null;
            }
            busy.set(true);
            try {
                byte[] out = transformer.transformClassBytes(name, name, bytes);
                return out == bytes ? null : out;
            } catch (Throwable e) {
                // The JVM drops what a transformer throws and loads the class unchanged: keep it for report.
                errors.add(e);
                e.printStackTrace();
                return null;
            } finally {
                busy.set(false);
            }
        }
    }
}

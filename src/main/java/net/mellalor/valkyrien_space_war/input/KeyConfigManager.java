/*
 * Stores control bindings as JSON files under CONTROLS_DIR and keeps the chosen file's name in a
 * plain-text file under ROOT_DIR. loadConfig parses the requested file with Gson. When that fails,
 * it builds the built-in bindings with createDefaultConfig and queues them to be written as
 * default.json. saveConfig writes on a pooled background thread, then records the last-used name
 * and calls InputInterceptor.reloadConfig. getLastConfigFile and setLastConfigFile share the class
 * lock, and both fall back to default.json when the stored name is missing, empty, unreadable or
 * contains control characters.
 */
package net.mellalor.valkyrien_space_war.input;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.mellalor.valkyrien_space_war.ValkyrienSpaceWar;
import org.lwjgl.glfw.GLFW;

/**
 * <i>config files</i> manager.
 *
 * <pre>
 * config files:
 * {@literal <ROOT_DIR>/controls/<config_file_name.json>}</pre>
 * Last used config file name:
 * {@literal <ROOT_DIR>/last_config}
 */
public class KeyConfigManager {
    /**
     * Name of the file inside ROOT_DIR, not CONTROLS_DIR, whose whole content is the last-used
     * config file name, written with no newline.
     */
    public static final String LAST_CONFIG_FILE = "last_config";

    /**
     * Created on demand by loadConfig, and saveConfig expects it to already exist.
     */
    public static final Path CONTROLS_DIR = ValkyrienSpaceWar.ROOT_DIR.resolve("controls");

    /**
     * Fallback name used by loadConfig and getLastConfigFile; it is resolved inside CONTROLS_DIR
     * but stored in the last-config file as this bare name.
     */
    public static final String CONFIG_FILE = "default.json";

    /**
     * Loads config data, returns {@code default.json} data when
     * no available config file found.
     *
     * @see #createDefaultConfig()
     */
    public static VsswKeyConfigData loadConfig(String configFile) {
        try {
            if (!Files.exists(CONTROLS_DIR)) {
                Files.createDirectories(CONTROLS_DIR);
            }

            // The name resolves inside CONTROLS_DIR. An existing file is recorded as the last
            // config after it parses to a non-null result, and is returned without calling
            // InputInterceptor.reloadConfig.
            if (Files.exists(CONTROLS_DIR.resolve(configFile))) {
                try (Reader reader = Files.newBufferedReader(CONTROLS_DIR.resolve(configFile))) {
                    VsswKeyConfigData data = new Gson().fromJson(
                            reader,
                            VsswKeyConfigData.class
                    );
                    if (data != null) {
                        setLastConfigFile(configFile);
                        return data;
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            // Only I/O and JSON failures are caught here; the stack trace is printed and control
            // falls through to the default path below.
            e.printStackTrace();
        }

        // Reached when the file does not exist, is empty, or reading or parsing it failed.
        VsswKeyConfigData defConfig = createDefaultConfig();

        // saveConfig only queues the write, so defConfig is returned before the file exists. The
        // worker thread later records the last config and reloads once the file is written.
        saveConfig(defConfig, CONFIG_FILE);

        // Written synchronously, so a getLastConfigFile call right after this returns default.json
        // even before the queued save runs. The name the caller asked for is not kept: a missing
        // custom.json falls back to default.json, and an existing default.json that failed to
        // parse is overwritten with the built-in bindings.
        setLastConfigFile(CONFIG_FILE);

        return defConfig;
    }

    /**
     * Builds a new config with 50 binds under integer keys 0 to 49. Mouse-movement axes sit at 8
     * to 11, mouse buttons at 12 and 13, and the rest are keyboard keys. Digits follow a fixed
     * offset: key 30 plus the digit for the top row and 40 plus the digit for the keypad, e.g. key
     * 37 is GLFW_KEY_7 and key 43 is GLFW_KEY_KP_3.
     */
    public static VsswKeyConfigData createDefaultConfig() {
        VsswKeyConfigData config = new VsswKeyConfigData();

        // Set default key binds
        config.binds.put(0, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, GLFW.GLFW_KEY_W));
        config.binds.put(1, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, GLFW.GLFW_KEY_S));
        config.binds.put(2, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, GLFW.GLFW_KEY_Q));
        config.binds.put(3, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, GLFW.GLFW_KEY_E));
        config.binds.put(4, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, GLFW.GLFW_KEY_SPACE));
        config.binds.put(5, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, GLFW.GLFW_KEY_LEFT_CONTROL));
        config.binds.put(6, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, GLFW.GLFW_KEY_A));
        config.binds.put(7, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD, GLFW.GLFW_KEY_D));

        config.binds.put(8,  new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NX, 1f, false));
        config.binds.put(9,  new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.MOUSE_MOVEMENT_X,  1f, false));
        config.binds.put(10, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.MOUSE_MOVEMENT_NY, 1f, false));
        config.binds.put(11, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.MOUSE_MOVEMENT_Y,  1f, false));

        config.binds.put(12, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.MOUSE_CLICK,    GLFW.GLFW_MOUSE_BUTTON_1));
        config.binds.put(13, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.MOUSE_CLICK,    GLFW.GLFW_MOUSE_BUTTON_2));
        config.binds.put(14, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_LEFT_SHIFT));
        config.binds.put(15, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_Z));
        config.binds.put(16, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_ENTER));

        config.binds.put(17, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_BACKSPACE));
        config.binds.put(18, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_Y));
        config.binds.put(19, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_R));
        config.binds.put(20, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_ADD));
        config.binds.put(21, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_SUBTRACT));
        config.binds.put(22, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_UP));
        config.binds.put(23, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_DOWN));
        config.binds.put(24, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_C));
        config.binds.put(25, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_EQUAL));
        config.binds.put(26, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_MINUS));
        config.binds.put(27, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_J));
        config.binds.put(28, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_K));
        config.binds.put(29, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_X));

        // Numbers
        config.binds.put(30, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_0));
        config.binds.put(31, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_1));
        config.binds.put(32, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_2));
        config.binds.put(33, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_3));
        config.binds.put(34, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_4));
        config.binds.put(35, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_5));
        config.binds.put(36, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_6));
        config.binds.put(37, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_7));
        config.binds.put(38, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_8));
        config.binds.put(39, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_9));

        // Keypad numbers
        config.binds.put(40, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_0));
        config.binds.put(41, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_1));
        config.binds.put(42, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_2));
        config.binds.put(43, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_3));
        config.binds.put(44, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_4));
        config.binds.put(45, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_5));
        config.binds.put(46, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_6));
        config.binds.put(47, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_7));
        config.binds.put(48, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_8));
        config.binds.put(49, new VsswKeyConfigData.CustomBind(VsswKeyConfigData.InputType.KEYBOARD,       GLFW.GLFW_KEY_KP_9));

        // A new object is built on each call, so changing the result does not affect later
        // defaults.
        return config;
    }

    /**
     * A cached pool runs each saveConfig call as its own task on an idle or new thread, so two
     * saves can run at the same time and finish in either order.
     */
    private static final ExecutorService threadPool = Executors.newCachedThreadPool();
    /**
     * Returns at once; the write, the last-config update and the reload happen later on a pool
     * thread. config is serialized only when the task runs, so changes made to it after the call
     * can still reach the file. If CONTROLS_DIR is missing, opening the writer throws IOException.
     */
    public static void saveConfig(VsswKeyConfigData config, String configFile) {
        threadPool.submit(() -> {
            // save config
            try (Writer writer = Files.newBufferedWriter(CONTROLS_DIR.resolve(configFile))) {
                // Writes pretty-printed JSON, and InputType values go through InputTypeAdapter as
                // their constant names.
                new GsonBuilder().setPrettyPrinting()
                        .registerTypeAdapter(VsswKeyConfigData.InputType.class, new InputTypeAdapter())
                        .create().toJson(config, writer);

                // Reached only after toJson finished without an I/O error, so a failed write
                // leaves the previous last-config name in place.
                setLastConfigFile(configFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // This sits outside the try, so the reload also runs after a failed write. An
            // unchecked exception thrown earlier in the task is held by the discarded Future, and
            // in that case the reload is skipped.
            InputInterceptor.reloadConfig();
        });
    }

    /**
     * Writes an InputType as a JSON string holding its enum constant name and reads it back with
     * valueOf, so a string that matches no constant throws IllegalArgumentException.
     */
    private static class InputTypeAdapter extends TypeAdapter<VsswKeyConfigData.InputType> {
        @Override
        public void write(JsonWriter out, VsswKeyConfigData.InputType value) throws IOException {
            out.value(value.name());
        }

        @Override
        public VsswKeyConfigData.InputType read(JsonReader in) throws IOException {
            return VsswKeyConfigData.InputType.valueOf(in.nextString());
        }
    }

    /**
     * Synchronized on the class together with setLastConfigFile, so it never reads a
     * half-rewritten name file; calling setLastConfigFile from inside is allowed because the lock
     * is reentrant. The returned name is the raw file content, not trimmed.
     */
    public static synchronized String getLastConfigFile() {
        Path configFile = ValkyrienSpaceWar.ROOT_DIR.resolve(LAST_CONFIG_FILE);

        try {
            if (!Files.exists(ValkyrienSpaceWar.ROOT_DIR)) {
                Files.createDirectories(ValkyrienSpaceWar.ROOT_DIR);
            }

            // An empty file counts as missing. A stored name with a trailing newline, such as
            // custom.json followed by a line break, fails isValidConfigContent because the newline
            // is a control character, and the file is reset to default.json.
            if (Files.exists(configFile) && Files.size(configFile) != 0) {
                String content = Files.readString(configFile);

                if (isValidConfigContent(content)) {
                    return content;
                } else {
                    setLastConfigFile(CONFIG_FILE);
                    return CONFIG_FILE;
                }
            } else {
                setLastConfigFile(CONFIG_FILE);
                return CONFIG_FILE;
            }
        } catch (IOException e) {
            // Any I/O failure, including failing to create ROOT_DIR, also resets the stored name
            // to default.json and returns that name.
            e.printStackTrace();
            setLastConfigFile(CONFIG_FILE);
            return CONFIG_FILE;
        }
    }

    /**
     * Does not create ROOT_DIR; if the write fails the error is only printed, and the old file may
     * already be deleted.
     */
    public static synchronized void setLastConfigFile(String configFileName) {
        try {
            // Deleting first matters because the write below opens with CREATE and WRITE but not
            // TRUNCATE_EXISTING. Writing a.json over a stored custom_long.json in place would
            // leave a.json_long.json.
            Files.deleteIfExists(ValkyrienSpaceWar.ROOT_DIR.resolve(LAST_CONFIG_FILE));

            Files.writeString(ValkyrienSpaceWar.ROOT_DIR.resolve(LAST_CONFIG_FILE), configFileName, StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts any string without an ISO control character (U+0000 to U+001F or U+007F to U+009F);
     * an empty string passes, but getLastConfigFile checks the file size before calling this.
     */
    private static boolean isValidConfigContent(String content) {
        for (char c : content.toCharArray()) {
            if (Character.isISOControl(c)) {
                return false;
            }
        }

        return true;
    }
}

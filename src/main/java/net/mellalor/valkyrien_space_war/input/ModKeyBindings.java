/*
 * Declares the mod's client key mappings in category gui.category.vssw and registers them when
 * RegisterKeyMappingsEvent fires on the client mod event bus. Mappings built through
 * registerVsswToolKeys are also collected in TOOL_KEYS; OPEN_CONFIG and EXIT_TURRET_CAMERA are
 * built directly and are not in that list.
 */
package net.mellalor.valkyrien_space_war.input;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

public class ModKeyBindings {

    /**
     * Must stay declared above the fields that call registerVsswToolKeys, because static fields
     * initialize in text order and the list would otherwise still be null when add runs.
     */
    public static final ArrayList<KeyMapping> TOOL_KEYS = new ArrayList<>();

    public static final KeyMapping OPEN_CONFIG = new KeyMapping(
            "key.valkyrien_space_war.open_config",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_R,
            "gui.category.vssw"
    );
    public static final KeyMapping SWITCH_WRENCH_MODE = registerVsswToolKeys("switch_tool_mode", GLFW.GLFW_KEY_M);
    public static final KeyMapping GRAVITY_GUN_CHARGE = registerVsswToolKeys("gravity_gun_charge", GLFW.GLFW_KEY_LEFT_CONTROL);
    public static final KeyMapping EXIT_TURRET_CAMERA = new KeyMapping(
            "key.valkyrien_space_war.exit_turret_camera",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F,
            "gui.category.vssw"
    );

    /**
     * Forms the translation key by prefixing the name, e.g. switch_tool_mode becomes
     * key.valkyrien_space_war.switch_tool_mode.
     */
    private static KeyMapping registerVsswToolKeys(String name, int keyCode) {
        KeyMapping newKey = new KeyMapping("key.valkyrien_space_war." + name, InputConstants.Type.KEYSYM, keyCode, "gui.category.vssw");
        TOOL_KEYS.add(newKey);

        return newKey;
    }

    @Mod.EventBusSubscriber(modid = "valkyrien_space_war", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class Registry {
        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            // Only these four are registered, so a new KeyMapping field needs its own line here.
            event.register(OPEN_CONFIG);
            event.register(SWITCH_WRENCH_MODE);
            event.register(GRAVITY_GUN_CHARGE);
            event.register(EXIT_TURRET_CAMERA);
        }
    }
}

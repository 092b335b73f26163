/*
 * Boots the mod through Game.get() and checks in one test that its startup registrations match
 * fixed numbers. It counts the entries each registry holds under the mod's namespace, and the
 * network channel's message types and their indices. It also checks the vssw command tree, the key
 * mappings, an entity attribute, menu screens and renderers. Everything is read from the
 * launcher's fields and static registries.
 */
package net.mellalor.valkyrien_space_war;

import java.util.LinkedHashMap;
import java.util.Map;

import launcher.Launcher;
import net.mellalor.valkyrien_space_war.entity.ModEntities;
import net.mellalor.valkyrien_space_war.network.ModNetworkHandler;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ValkyrienSpaceWarTest {
    @Test
    void launcherLoadsTheModLikeForge() throws Exception {
        Launcher launcher = Game.get();
        assertInstanceOf(ValkyrienSpaceWar.class, launcher.mod);

        // LinkedHashMap keeps the listed order, so the registries are checked in this order. Each
        // value is the number of keys in that registry whose m_135827_() equals the mod id.
        Map<String, Long> expected = new LinkedHashMap<>();
        expected.put("block", 26L);
        expected.put("item", 38L);
        expected.put("block_entity_type", 24L);
        expected.put("menu", 12L);
        expected.put("entity_type", 3L);
        expected.put("particle_type", 7L);
        expected.put("sound_event", 8L);
        expected.put("recipe_serializer", 1L);
        expected.put("recipe_type", 1L);
        expected.put("creative_mode_tab", 1L);
        // Each name is looked up as minecraft:<name>; for example, minecraft:block must hold
        // exactly 26 keys in the valkyrien_space_war namespace. The registry name is the assertion
        // message, so a failure names the registry.
        expected.forEach((registry, count) -> assertEquals(count, ForgeRegistry.forKey(new ResourceLocation("minecraft", registry))
                .getKeys().stream().filter(k -> k.m_135827_().equals("valkyrien_space_war")).count(), registry));

        // The map is keyed by index. The spot checks fix which class sits at 0, 12, 22 and 42, so
        // a change that moves any of these classes to another index fails here.
        Map<Integer, Class<?>> packets = ModNetworkHandler.INSTANCE.messageTypes();
        assertEquals(43, packets.size());
        assertEquals("ActivateTurretPacket", packets.get(0).getSimpleName());
        assertEquals("PacketControlData", packets.get(12).getSimpleName());
        assertEquals("ThrusterSetDirPacket", packets.get(22).getSimpleName());
        assertEquals("HighExplosionParticlePacket", packets.get(42).getSimpleName());

        var vssw = launcher.commands.m_82094_().getRoot().getChild("vssw");
        assertNotNull(vssw);
        // Each child name doubles as the failure message.
        for (String child : new String[]{"schematic", "delete", "deleteAllRelatedShips", "deleteMasslessShips"}) {
            assertNotNull(vssw.getChild(child), child);
        }
        assertEquals(4, launcher.keyMappings.size());

        assertEquals(60, launcher.attributes.getAttributes().get(ModEntities.ALIEN.get()).m_22245_(Attributes.f_22276_));
        // This loops over every registered menu type, not only the mod's, and each one needs a
        // screen factory. The menu's toString names a failure.
        for (MenuType<?> menu : ForgeRegistries.MENU_TYPES.getValues()) {
            assertTrue(MenuScreens.getScreenFactory(menu, launcher.minecraft, 0, Component.m_237113_("")).isPresent(), menu.toString());
        }
        // Exactly 18 block entity renderers must be registered.
        assertEquals(18, launcher.renderers.getBlockEntityRenderers().size());
        assertNotNull(EntityRenderers.getProvider(ModEntities.ALIEN.get()));
    }
}

/*
 * Declares the mod's creative-mode tab through a DeferredRegister and fills it with the mod's
 * items and blocks. The icon and the contents are given as lambdas, so the RegistryObject.get()
 * calls inside them run only when the game builds the tab, after items and blocks exist. register
 * must be called with the mod event bus, or the tab is never created.
 */
package net.mellalor.valkyrien_space_war.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.mellalor.valkyrien_space_war.block.ModBlocks;

public class ModCreativeModTabs {
    /**
     * Bound to the creative-mode-tab registry and the mod namespace, so the tab id becomes
     * valkyrien_space_war:valkyrien_space_war_tab.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "valkyrien_space_war");

    /**
     * The icon is a fresh ItemStack of the test machine block. The title is a translation key, so
     * the name shown comes from the language files.
     */
    public static final RegistryObject<CreativeModeTab> TEST_TAB = CREATIVE_MODE_TABS.register("valkyrien_space_war_tab",
            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack((ItemLike) ModBlocks.MY_TEST_MACHINE.get()))
                    .m_257941_(Component.m_237115_("creativetab.valkyrien_space_war_tab"))
                    .m_257501_((pParameters, pOutput) -> {
                        // Entries appear in the order they are accepted, items from ModItems first
                        // and then blocks. Anything meant for the tab must be accepted here:
                        // GRAVITY_GUN and TEST_GUN are registered in ModItems but not listed, so
                        // they don't appear.
                        pOutput.m_246326_((ItemLike) ModItems.ALIEN_SPAWN_EGG.get());
                        pOutput.m_246326_((ItemLike) ModItems.P2P_CONNECTOR.get());
                        pOutput.m_246326_((ItemLike) ModItems.RECORD_DISC.get());
                        pOutput.m_246326_((ItemLike) ModItems.WRENCH.get());
                        pOutput.m_246326_((ItemLike) ModItems.SHELL_30MM.get());
                        pOutput.m_246326_((ItemLike) ModItems.PROJECTILE_30MM_AP.get());
                        pOutput.m_246326_((ItemLike) ModItems.PROJECTILE_30MM_HE.get());
                        pOutput.m_246326_((ItemLike) ModItems.PROJECTILE_30MM_HEDP.get());
                        pOutput.m_246326_((ItemLike) ModItems.PROJECTILE_30MM_HEI.get());
                        pOutput.m_246326_((ItemLike) ModItems.RIVETER.get());
                        // Blocks are cast to ItemLike, which Block implements, so each stack is
                        // built from the block's item form.
                        pOutput.m_246326_((ItemLike) ModBlocks.MY_TEST_MACHINE.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.RECORD_MANAGER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.SERVO_MOTOR.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.SERVO_CYLINDER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.TWO_AXIS_SERVO_MOTOR.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.THREE_AXIS_SERVO_MOTOR.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.SERVO_ALMIGHTY.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.CREATIVE_FLIGHT_CONTROL_COMPUTER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.BASIC_FLIGHT_CONTROL_COMPUTER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.LARGE_HORIZONTAL_MONITOR.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.FULL_SIZE_MONITOR.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.SMALL_MONITOR.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.RS_CHANNEL_SENDER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.RS_CHANNEL_RECEIVER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.SHIP_ASSEMBLER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.CREATIVE_MODE_RADAR.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.SHIP_CONTROL_SEAT_1.get());
                        // Weapons and then thrusters close the list; a block added to ModBlocks
                        // shows up here only once an accept line is added for it.
                        pOutput.m_246326_((ItemLike) ModBlocks.BASIC_GAUSS_CANNON.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.BASIC_ENERGY_TURRET.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.LUV_ENERGY_TURRET.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.MACHINE_GUN_TURRET.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.SMALL_VECTOR_THRUSTER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.NORMAL_VECTOR_THRUSTER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.LARGE_VECTOR_THRUSTER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.NORMAL_THRUSTER.get());
                        pOutput.m_246326_((ItemLike) ModBlocks.FAKE_THRUSTER.get());
                    }).m_257652_());

    /**
     * Attaches the deferred register to the given bus; without this call the tab is never created
     * and the get() calls above have nothing to resolve.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}

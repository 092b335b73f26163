// Stand-in for Minecraft: MenuScreens, the screen constructor registered for each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void m_96206_(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        if (SCREENS.put(type, factory) != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    // Forge: the constructor registered for the type, if any.
    @SuppressWarnings("unchecked")
    public static <T extends AbstractContainerMenu> Optional<ScreenConstructor<T, ?>> getScreenFactory(MenuType<T> type, Minecraft minecraft, int containerId, Component title) {
        return Optional.ofNullable((ScreenConstructor<T, ?>) SCREENS.get(type));
    }

    public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen> {
        U m_96214_(T menu, Inventory inventory, Component title);

        // Builds the menu on the client and opens its screen.
        default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId) {
            U screen = this.m_96214_(type.m_39985_(containerId, minecraft.f_91074_.m_150109_()), minecraft.f_91074_.m_150109_(), title);
            // Unlike the game, which also makes this menu the player's open container menu before
            // setting the screen, this stub only sets the screen.
            minecraft.m_91152_(screen);
        }
    }
}

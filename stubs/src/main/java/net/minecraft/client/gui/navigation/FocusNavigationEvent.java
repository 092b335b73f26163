// Stand-in for Minecraft: FocusNavigationEvent, a request to move keyboard focus.
package net.minecraft.client.gui.navigation;

public interface FocusNavigationEvent {
    record TabNavigation(boolean forward) implements FocusNavigationEvent {
    }

    record ArrowNavigation(ScreenDirection direction) implements FocusNavigationEvent {
    }
}

// Stand-in for Minecraft: FocusNavigationEvent.
package net.minecraft.client.gui.navigation;

public class FocusNavigationEvent {
}

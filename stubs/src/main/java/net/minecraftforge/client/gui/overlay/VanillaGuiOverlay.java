// Stand-in for Forge: VanillaGuiOverlay.
package net.minecraftforge.client.gui.overlay;

public enum VanillaGuiOverlay {
}

// Stand-in for Forge: VanillaGuiOverlay, the game's own HUD layers.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    CROSSHAIR("crosshair");

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id) {
        this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id));
    }

    public NamedGuiOverlay type() {
        return type;
    }
}

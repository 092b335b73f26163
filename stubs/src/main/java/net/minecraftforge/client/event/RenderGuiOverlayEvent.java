// Stand-in for Forge: RenderGuiOverlayEvent, posted around the drawing of one HUD layer; Pre can skip it.
package net.minecraftforge.client.event;

import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final float partialTick;
    private final NamedGuiOverlay overlay;

    /**
     * Forge's event also carries the window and the GuiGraphics being drawn with.
     */
    public RenderGuiOverlayEvent(float partialTick, NamedGuiOverlay overlay) {
        this.partialTick = partialTick;
        this.overlay = overlay;
    }

    public float getPartialTick() {
        return partialTick;
    }

    public NamedGuiOverlay getOverlay() {
        return overlay;
    }

    @Cancelable
    public static class Pre extends RenderGuiOverlayEvent {
        public Pre(float partialTick, NamedGuiOverlay overlay) {
            super(partialTick, overlay);
        }
    }
}

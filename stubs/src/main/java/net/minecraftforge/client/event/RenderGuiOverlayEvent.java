// Stand-in for Forge: RenderGuiOverlayEvent.
package net.minecraftforge.client.event;

public class RenderGuiOverlayEvent {
}

// Stand-in for Forge: EntityRenderersEvent.
package net.minecraftforge.client.event;

public class EntityRenderersEvent {
}

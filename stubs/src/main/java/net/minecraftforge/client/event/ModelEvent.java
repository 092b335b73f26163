// Stand-in for Forge: ModelEvent.
package net.minecraftforge.client.event;

public class ModelEvent {
}

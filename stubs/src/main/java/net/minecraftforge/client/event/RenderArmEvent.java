// Stand-in for Forge: RenderArmEvent.
package net.minecraftforge.client.event;

public class RenderArmEvent {
}

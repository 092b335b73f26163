// Stand-in for Forge: TickEvent.
package net.minecraftforge.event;

public class TickEvent {
}

// Stand-in for Forge: ChunkEvent.
package net.minecraftforge.event.level;

public class ChunkEvent {
}

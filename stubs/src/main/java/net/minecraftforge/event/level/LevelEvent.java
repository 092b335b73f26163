// Stand-in for Forge: LevelEvent.
package net.minecraftforge.event.level;

public class LevelEvent {
}

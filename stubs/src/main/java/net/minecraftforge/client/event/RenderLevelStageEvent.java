// Stand-in for Forge: RenderLevelStageEvent.
package net.minecraftforge.client.event;

public class RenderLevelStageEvent {
}

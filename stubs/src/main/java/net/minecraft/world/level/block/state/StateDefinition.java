// Stand-in for Minecraft: StateDefinition.
package net.minecraft.world.level.block.state;

public class StateDefinition {
}

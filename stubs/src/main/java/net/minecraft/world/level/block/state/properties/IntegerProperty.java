// Stand-in for Minecraft: IntegerProperty.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty {
}

// Stand-in for Minecraft: Attributes.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
